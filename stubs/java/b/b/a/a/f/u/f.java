package b.b.a.a.f.u;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the Play Games snapshot metadata buffer. */
public final class f implements Iterable<e>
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
}
