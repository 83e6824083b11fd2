package b.a.a.a;

/** Stand-in for one sku of a Play Billing sku details query. */
public class v
{
    public final String a;

    public v(String sku)
    {
        a = sku;
    }
}
