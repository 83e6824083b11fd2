package b.a.a.a;

/** Stand-in for the Play Billing connection listener. */
public interface e
{
    void onBillingSetupFinished(g result);

    void onBillingServiceDisconnected();
}
