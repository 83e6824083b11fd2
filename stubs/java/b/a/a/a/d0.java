package b.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Stand-in for the Play Billing acknowledge call: asks the service, the listener gets the result. */
public class d0 implements Callable<Void>
{
    private final d client;
    private final a_2 params;
    private final b_2 listener;

    public d0(d client, a_2 params, b_2 listener)
    {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call()
    {
        g result;
        try
        {
            Bundle extras = new Bundle();
            extras.putString("playBillingLibraryVersion", client.b_4);
            Bundle answer = client.g.acknowledgePurchase(9, client.e.getPackageName(), params.a, extras);
            result = t.a(b.b.a.a.g.g.a_2.d(answer, "BillingClient"), b.b.a.a.g.g.a_2.e(answer, "BillingClient"));
        }
        catch(RuntimeException ex)
        {
            b.b.a.a.g.g.a_2.b("BillingClient", "Error acknowledge purchase; ex: " + ex);
            result = t.l;
        }
        g answer = result;
        client.ui(() -> listener.onAcknowledgePurchaseResponse(answer));
        return null;
    }
}
