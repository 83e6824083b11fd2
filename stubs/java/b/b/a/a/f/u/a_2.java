package b.b.a.a.f.u;

/** Stand-in for the Play Games snapshot type. */
public interface a_2
{
}
