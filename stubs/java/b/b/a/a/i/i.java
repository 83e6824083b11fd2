package b.b.a.a.i;

/** Stand-in for the task completion source: a is the task that it completes. */
public class i<T>
{
    public final a0<T> a = new a0<>();
}
