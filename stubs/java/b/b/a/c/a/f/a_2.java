package b.b.a.c.a.f;

/** Stand-in for Play Core's review manager type. */
public interface a_2
{
}
