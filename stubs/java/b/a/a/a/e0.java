package b.a.a.a;

/** Stand-in for the Play Billing acknowledge time-out: the listener gets the time-out result. */
public class e0 implements Runnable
{
    private final b_2 listener;

    public e0(b_2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.onAcknowledgePurchaseResponse(t.m);
    }
}
