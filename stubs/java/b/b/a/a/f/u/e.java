package b.b.a.a.f.u;

/** Stand-in for the Play Games snapshot metadata: l the name (also the title), n the progress value, a() the description. */
public final class e
{
    public final String l;
    public final long n;
    private final String description;

    public e(String name, String description, long progress)
    {
        l = name;
        n = progress;
        this.description = description;
    }

    public String getTitle()
    {
        return l;
    }

    public String a()
    {
        return description;
    }
}
