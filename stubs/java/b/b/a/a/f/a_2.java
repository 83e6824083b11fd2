package b.b.a.a.f;

/** Stand-in for the Play Games achievements client type. */
public interface a_2
{
}
