package b.b.a.a.f;

/** Stand-in for the Play Games annotated data: a result and whether it is stale. */
public final class b_2<T>
{
    public final T a;
    public final boolean b;

    public b_2(T data, boolean stale)
    {
        a = data;
        b = stale;
    }
}
