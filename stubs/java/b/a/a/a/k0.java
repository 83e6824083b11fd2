package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Stand-in for the Play Billing buy-intent call with extra parameters (API 6 and later). */
public class k0 implements Callable<Bundle>
{
    private final d client;
    private final int apiVersion;
    private final SkuDetails sku;
    private final String type;
    private final Bundle extras;

    public k0(d client, int apiVersion, SkuDetails sku, String type, f params, Bundle extras)
    {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.type = type;
        this.extras = extras;
    }

    @Override
    public Bundle call()
    {
        return client.g.getBuyIntent(apiVersion, client.e.getPackageName(), sku.a(), type, extras);
    }
}
