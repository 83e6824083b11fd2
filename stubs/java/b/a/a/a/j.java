package b.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Stand-in for the Play Billing purchases-updated listener. */
public interface j
{
    void onPurchasesUpdated(g result, List<Purchase> purchases);
}
