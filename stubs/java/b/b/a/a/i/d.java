package b.b.a.a.i;

/** Stand-in for the task's completion listener. */
public interface d<T>
{
    void onComplete(h<T> task);
}
