package b.a.a.a;

import android.os.Bundle;

import b.b.a.a.g.g.a_2;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

/** Stand-in for the Play Billing sku details query: asks the service, the listener gets the details. */
public class o implements Callable<Void>
{
    private final d client;
    private final String type;
    private final List<v> skus;
    private final k listener;

    public o(d client, String type, List<v> skus, k listener)
    {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call()
    {
        g result;
        List<SkuDetails> details = null;
        try
        {
            // All skus go into one request, while the billing library sends them in batches of 20.
            ArrayList<String> ids = new ArrayList<>();
            for(v sku : skus)
                ids.add(sku.a);
            Bundle request = new Bundle();
            request.putStringArrayList("ITEM_ID_LIST", ids);
            request.putString("playBillingLibraryVersion", client.b_4);
            Bundle answer = client.g.getSkuDetails(3, client.e.getPackageName(), type, request);
            result = t.a(a_2.d(answer, "BillingClient"), a_2.e(answer, "BillingClient"));
            if(result.a == 0)
            {
                details = new ArrayList<>();
                for(String json : answer.getStringArrayList("DETAILS_LIST"))
                    details.add(new SkuDetails(json));
            }
        }
        catch(JSONException ex)
        {
            a_2.b("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
            result = t.j;
            details = null;
        }
        catch(RuntimeException ex)
        {
            a_2.b("BillingClient", "querySkuDetailsAsync got a remote exception: " + ex);
            result = t.l;
            details = null;
        }
        g answer = result;
        List<SkuDetails> list = details;
        client.ui(() -> listener.onSkuDetailsResponse(answer, list));
        return null;
    }
}
