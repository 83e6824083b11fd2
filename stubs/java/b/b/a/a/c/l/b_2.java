package b.b.a.a.c.l;

import java.util.Iterator;

/** Stand-in for the Play services data buffer iterator. */
public final class b_2<T> implements Iterator<T>
{
    private final Iterator<T> entries;

    public b_2(Iterable<T> buffer)
    {
        entries = buffer.iterator();
    }

    @Override
    public boolean hasNext()
    {
        return entries.hasNext();
    }

    @Override
    public T next()
    {
        return entries.next();
    }
}
