package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Stand-in for the Play Store's billing service interface, as a plain local interface of the
 * binder that the service returns (no AIDL: library and store run in one process). Bundles carry
 * RESPONSE_CODE and the store's usual keys.
 */
public interface IInAppBillingService extends IInterface
{
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, Bundle extras);

    Bundle getPurchases(int apiVersion, String packageName, String type, Bundle extras);

    int consumePurchase(int apiVersion, String packageName, String purchaseToken);

    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extras);
}
