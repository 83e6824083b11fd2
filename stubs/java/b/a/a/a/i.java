package b.a.a.a;

/** Stand-in for the Play Billing consume listener. */
public interface i
{
    void onConsumeResponse(g result, String purchaseToken);
}
