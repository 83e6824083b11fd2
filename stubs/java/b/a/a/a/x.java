package b.a.a.a;

import android.content.Context;

/** Stand-in for the Play Billing broadcast manager: a the context, b_4 the purchases-updated receiver. */
public class x
{
    public final Context a;
    public final w b_4;

    public x(Context context, j listener)
    {
        a = context;
        b_4 = new w(this, listener);
    }

    /** Unregisters the receiver. */
    public void a()
    {
        if(b_4.b_4)
        {
            a.unregisterReceiver(b_4);
            b_4.b_4 = false;
        }
        else
        {
            b.b.a.a.g.g.a_2.b("BillingBroadcastManager", "Receiver is not registered.");
        }
    }
}
