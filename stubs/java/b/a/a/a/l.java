package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Stand-in for the Play Billing plain buy-intent call (API 3). */
public class l implements Callable<Bundle>
{
    private final d client;
    private final SkuDetails sku;
    private final String type;

    public l(d client, SkuDetails sku, String type)
    {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call()
    {
        return client.g.getBuyIntent(3, client.e.getPackageName(), sku.a(), type, null);
    }
}
