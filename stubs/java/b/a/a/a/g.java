package b.a.a.a;

/** Stand-in for the Play Billing result: a the response code, b the debug message. */
public class g
{
    public int a;
    public String b = "";
}
