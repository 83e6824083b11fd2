package b.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Stand-in for the Play Billing sku details listener. */
public interface k
{
    void onSkuDetailsResponse(g result, List<SkuDetails> details);
}
