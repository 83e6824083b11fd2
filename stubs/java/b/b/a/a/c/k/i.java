package b.b.a.a.c.k;

import android.content.Context;

import b.b.a.a.c.k.s.TaskApiCall;
import b.b.a.a.c.k.s.b0;
import b.b.a.a.c.k.s.z0;
import b.b.a.a.i.h;

/** Stand-in for a Play services API: a its context, c_3 its options, g the api client over it. */
public abstract class i
{
    public final Context a;
    public final Object c_3;
    public final z0 g;

    protected i(Context context, Object options)
    {
        a = context;
        c_3 = options;
        g = new b0(this);
    }

    /** Runs a request that sets its own pending result (kind: 0 read, 1 write), at once. */
    public <A extends Runnable> A b(int kind, A request)
    {
        request.run();
        return request;
    }

    /** Runs a task call (kind: 0 read, 1 write), at once, and gives its task. */
    public <T> h<T> c(int kind, TaskApiCall<T> call)
    {
        return call.a(this);
    }
}
