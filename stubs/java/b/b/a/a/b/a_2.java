package b.b.a.a.b;

import b.b.a.a.c.k.f;
import b.b.a.a.i.h;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/** Stand-in for the Play services helpers: checks, equality, the status exception and the blocking wait. */
public final class a_2
{
    public static <T> T h(T reference, Object message)
    {
        if(reference == null)
            throw new NullPointerException(String.valueOf(message));
        return reference;
    }

    public static boolean r(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static Exception t(Status status)
    {
        return new f(status);
    }

    /** Makes a task call of a remote call: an API's c(kind, call) runs it and gives its task. */
    public static <T> b.b.a.a.c.k.s.TaskApiCall<T> c0(b.b.a.a.c.k.s.TaskApiCall.Remote<T> remote)
    {
        return new b.b.a.a.c.k.s.TaskApiCall<>(remote);
    }

    /** Waits for the task: its result, or its failure wrapped in an ExecutionException. */
    public static <T> T a(h<T> task) throws ExecutionException, InterruptedException
    {
        final CountDownLatch done = new CountDownLatch(1);
        task.b(t -> done.countDown());
        done.await();
        if(!task.h())
            throw new ExecutionException(task.f());
        return task.g();
    }
}
