package b.b.a.a.i;

/** Stand-in for the task's success listener. */
public interface f<T>
{
    void onSuccess(T result);
}
