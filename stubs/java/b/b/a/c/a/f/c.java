package b.b.a.c.a.f;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import b.b.a.c.a.h.o;

/** Stand-in for Play Core's review flow result receiver: any result completes the flow's task. */
public class c extends ResultReceiver
{
    private final o<Void> source;

    public c(Handler handler, o<Void> source)
    {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
        source.b(null);
    }
}
