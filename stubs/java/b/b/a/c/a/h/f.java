package b.b.a.c.a.h;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Stand-in for Play Core's task executors: a runs each listener on the main thread. */
public final class f
{
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static final Executor a = main::post;
}
