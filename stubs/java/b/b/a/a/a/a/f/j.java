package b.b.a.a.a.a.f;

/** Stand-in for the switch map of sign-in kinds: a[kind - 1] is the case for kind 1 (fallback), 2 (service), 3 (none). */
public final class j
{
    public static final int[] a = {1, 2, 3};
}
