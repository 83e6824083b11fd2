package com.android.billingclient.api;

import b.a.a.a.g;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing purchase: a the store's JSON, b its signature, c the parsed JSON.
 */
public class Purchase
{
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException
    {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    /** 2 pending (the store's purchaseState 4), otherwise 1 purchased. */
    public int a()
    {
        return c.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    /** The purchase token. */
    public String b()
    {
        return c.optString("purchaseToken");
    }

    /** The sku. */
    public String c()
    {
        return c.optString("productId");
    }

    /** Stand-in for the Play Billing purchases result: a the purchases, b the result. */
    public static class a_2
    {
        public final List<Purchase> a;
        public final g b;

        public a_2(g result, List<Purchase> purchases)
        {
            a = purchases;
            b = result;
        }
    }
}
