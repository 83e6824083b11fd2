package b.a.a.a;

/** Stand-in for the Play Billing acknowledge listener. */
public interface b_2
{
    void onAcknowledgePurchaseResponse(g result);
}
