package b.b.a.a.f.u;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the Play Games snapshot metadata buffer. */
public final class f implements Iterable<e>, Closeable
{
    private final List<e> entries;

    public f(List<e> entries)
    {
        this.entries = new ArrayList<>(entries);
    }

    @Override
    public Iterator<e> iterator()
    {
        return entries.iterator();
    }

    /** Releases the buffer: it holds no entries after. */
    @Override
    public void close()
    {
        entries.clear();
    }
}
