package b.b.a.a.c.k;

/** Stand-in for the Play services result type. */
public interface q
{
}
