package b.b.a.a.c.k.s;

/** Stand-in for the Play services api client. */
public abstract class z0
{
}
