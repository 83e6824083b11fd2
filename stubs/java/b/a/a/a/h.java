package b.a.a.a;

/** Stand-in for the Play Billing consume parameters: the purchase token. */
public class h
{
    public String a;
}
