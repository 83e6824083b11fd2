package b.b.a.c.a.h;

/** Stand-in for Play Core's task. */
public abstract class e<T>
{
    /** True when the task has completed successfully. */
    public abstract boolean b();

    /** The result of a successful task. */
    public abstract T a();
}
