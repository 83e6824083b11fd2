package b.b.a.a.c.k.s;

import b.b.a.a.c.k.i;

/** Stand-in for the api client over one API: b is that API. */
public final class b0 extends z0
{
    public final i b;

    public b0(i api)
    {
        b = api;
    }
}
