package b.b.a.a.f.u;

/** Stand-in for the Play Games snapshot: its metadata b_4 and its contents, as opened at a stored version. */
public final class d implements a_2
{
    public final e b_4;
    private final c contents;
    /** The store's version of the title when this snapshot was opened. */
    public final int openedAt;

    public d(e metadata, c contents, int openedAt)
    {
        b_4 = metadata;
        this.contents = contents;
        this.openedAt = openedAt;
    }

    public c h0()
    {
        return contents;
    }
}
