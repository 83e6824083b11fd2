package b.b.a.a.f.u;

/** Stand-in for the Play Games snapshot metadata change: a the description, e the progress value (null keeps the stored one). */
public final class h
{
    public final String a;
    public final Long e;

    public h(String description, Long playedTime, Object coverImage, Object coverImageUri, Long progress)
    {
        a = description;
        e = progress;
    }
}
