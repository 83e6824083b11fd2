package b.b.a.c.a.f;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Play Core's review manager: a is the review service, b the main-thread handler. */
public class d implements a_2
{
    public final i a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public d(i service)
    {
        a = service;
    }
}
