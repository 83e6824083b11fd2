package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Stand-in for the Play Billing buy-intent call that replaces the old sku params.c (API 5). */
public class l0 implements Callable<Bundle>
{
    private final d client;
    private final f params;
    private final SkuDetails sku;

    public l0(d client, f params, SkuDetails sku)
    {
        this.client = client;
        this.params = params;
        this.sku = sku;
    }

    @Override
    public Bundle call()
    {
        Bundle extras = new Bundle();
        extras.putStringArrayList("skusToReplace", new ArrayList<>(Collections.singletonList(params.c)));
        return client.g.getBuyIntent(5, client.e.getPackageName(), sku.a(), sku.b(), extras);
    }
}
