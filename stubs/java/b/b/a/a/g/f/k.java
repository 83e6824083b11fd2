package b.b.a.a.g.f;

/** Stand-in for the Play Games snapshot load request: a asks for a fresh load. */
public final class k
{
    public final boolean a;

    public k(boolean forceReload)
    {
        a = forceReload;
    }
}
