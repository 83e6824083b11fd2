package b.b.a.c.a.h;

import java.util.concurrent.Executor;

/** Stand-in for Play Core's completion listener wrapper: runs the listener through its executor. */
public class h<T>
{
    private final Executor executor;
    private final a_2<T> listener;

    public h(Executor executor, a_2<T> listener)
    {
        this.executor = executor;
        this.listener = listener;
    }

    void a(final e<T> task)
    {
        executor.execute(() -> listener.onComplete(task));
    }
}
