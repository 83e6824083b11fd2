package b.b.a.c.a.h;

/** Stand-in for Play Core's task completion listener. */
public interface a_2<T>
{
    void onComplete(e<T> task);
}
