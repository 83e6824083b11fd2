/*
 * Answers billing calls from static in-memory state shared by every bind in this process, charging
 * nothing; unlike the store, that data comes only from the static setters below and is lost when
 * the process dies.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's billing service, bound for com.android.vending.billing.InAppBillingService.BIND.
 * It keeps in memory a catalogue (sku, type, price, title) and the purchases, both set only by a
 * test's own calls, and answers unpaid: a launched purchase ends as canceled by the user (1)
 * unless a test approves it; then it becomes a purchase signed with the store's own key. A sku
 * already owned cannot be bought again (7). Consuming removes a purchase; acknowledging marks it.
 */
public class InAppBillingService extends Service
{
    private static final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    private static final List<JSONObject> purchases = new ArrayList<>();
    private static boolean approveNext;
    private static int orders;
    private static KeyPair storeKey;

    /** Empties the catalogue and the purchases. */
    public static synchronized void reset()
    {
        catalogue.clear();
        purchases.clear();
        approveNext = false;
    }

    /** Puts an item in the catalogue. */
    public static synchronized void addSku(String sku, String type, String price, String title)
    {
        catalogue.put(sku, json("productId", sku, "type", type, "price", price, "title", title));
    }

    /** Gives the user a purchase of that sku, pending (paid later) or purchased. */
    public static synchronized void addPurchase(String sku, boolean pending)
    {
        purchases.add(json("orderId", "GPA." + ++orders, "productId", sku, "purchaseTime", System.currentTimeMillis(),
            "purchaseState", pending ? 4 : 0, "purchaseToken", "token-" + orders, "acknowledged", false));
    }

    /** The user pays for the next purchase launched. */
    public static synchronized void approveNextPurchase()
    {
        approveNext = true;
    }

    /** The purchase screen's answer for that sku: canceled, or paid when a test approved it. */
    static synchronized Intent answer(String sku)
    {
        Intent data = new Intent();
        if(!approveNext)
            return data.putExtra("RESPONSE_CODE", 1);
        approveNext = false;
        addPurchase(sku, false);
        String json = purchases.get(purchases.size() - 1).toString();
        return data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", sign(json));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return new Store(this);
    }

    private static JSONObject json(Object... keysAndValues)
    {
        try
        {
            JSONObject object = new JSONObject();
            for(int n = 0; n < keysAndValues.length; n += 2)
                object.put((String) keysAndValues[n], keysAndValues[n + 1]);
            return object;
        }
        catch(JSONException ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }

    /** SHA1withRSA over the JSON with the store's key, made once in memory. */
    private static synchronized String sign(String json)
    {
        try
        {
            // The key is generated once per process, so these signatures never verify against an
            // app's Play Console public key, as real store purchases do.
            if(storeKey == null)
            {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                storeKey = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(storeKey.getPrivate());
            signature.update(json.getBytes());
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        }
        catch(Exception ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    private static String typeOf(String sku)
    {
        JSONObject item = catalogue.get(sku);
        return item == null ? "inapp" : item.optString("type");
    }

    private static Bundle result(int code)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static JSONObject purchase(String token)
    {
        for(JSONObject p : purchases)
        {
            if(p.optString("purchaseToken").equals(token))
                return p;
        }
        return null;
    }

    /** The binder the library talks to: a local interface, no IPC. */
    private static class Store extends Binder implements IInAppBillingService
    {
        private final Context context;

        Store(Context context)
        {
            this.context = context;
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * packageName is ignored throughout: every caller sees one shared catalogue and purchase
         * list, where the store keeps them per app.
         */
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type)
        {
            boolean known = "inapp".equals(type) || "subs".equals(type);
            return known && apiVersion >= 3 && apiVersion <= 15 ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus)
        {
            synchronized(InAppBillingService.class)
            {
                ArrayList<String> details = new ArrayList<>();
                for(String sku : skus.getStringArrayList("ITEM_ID_LIST"))
                {
                    JSONObject item = catalogue.get(sku);
                    if(item != null && item.optString("type").equals(type))
                        details.add(item.toString());
                }
                Bundle bundle = result(0);
                bundle.putStringArrayList("DETAILS_LIST", details);
                return bundle;
            }
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, Bundle extras)
        {
            synchronized(InAppBillingService.class)
            {
                if(!catalogue.containsKey(sku) || !typeOf(sku).equals(type))
                    return result(4);
                for(JSONObject p : purchases)
                {
                    if(p.optString("productId").equals(sku))
                        return result(7);
                }
                // The extras are ignored, so subscription replacements are not applied; the
                // returned intent opens this package's PurchaseActivity, not the store's screen.
                Intent screen = new Intent(context, PurchaseActivity.class).putExtra("sku", sku);
                Bundle bundle = result(0);
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, ++orders, screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                return bundle;
            }
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, Bundle extras)
        {
            synchronized(InAppBillingService.class)
            {
                // Everything goes into one bundle with no INAPP_CONTINUATION_TOKEN, which the
                // store adds when a user owns too many items for one answer.
                ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
                for(JSONObject p : purchases)
                {
                    if(!typeOf(p.optString("productId")).equals(type))
                        continue;
                    skus.add(p.optString("productId"));
                    data.add(p.toString());
                    signatures.add(sign(p.toString()));
                }
                Bundle bundle = result(0);
                bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return bundle;
            }
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
        {
            synchronized(InAppBillingService.class)
            {
                return purchases.remove(purchase(purchaseToken)) ? 0 : 8;
            }
        }

        @Override
        public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extras)
        {
            synchronized(InAppBillingService.class)
            {
                // Unacknowledged purchases stay here indefinitely, whereas the store refunds them
                // after three days.
                JSONObject p = purchase(purchaseToken);
                if(p == null)
                    return result(8);
                try
                {
                    p.put("acknowledged", true);
                }
                catch(JSONException ex)
                {
                    throw new IllegalStateException(ex);
                }
                return result(0);
            }
        }
    }
}
