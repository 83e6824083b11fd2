package b.a.a.a;

/** Stand-in for the Play Billing sku details time-out: the listener gets the time-out result. */
public class y implements Runnable
{
    private final k listener;

    public y(k listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.onSkuDetailsResponse(t.m, null);
    }
}
