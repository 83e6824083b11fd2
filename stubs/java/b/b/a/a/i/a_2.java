package b.b.a.a.i;

/** Stand-in for the task's continuation. */
public interface a_2<T, R>
{
    R then(h<T> task) throws Exception;
}
