package b.b.a.c.a.h;

/** Stand-in for Play Core's task completion source: a is the task it completes. */
public class o<T>
{
    public final s<T> a = new s<>();

    /** Completes the task with a result. */
    public void b(T result)
    {
        a.f(result, null);
    }

    /** Completes the task with a failure. */
    public void c(Exception failure)
    {
        a.f(null, failure);
    }
}
