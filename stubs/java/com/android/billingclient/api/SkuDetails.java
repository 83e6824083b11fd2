package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Play Billing sku details: a the store's JSON, b the parsed JSON. */
public class SkuDetails
{
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException
    {
        a = json;
        b = new JSONObject(json);
    }

    /** The sku. */
    public String a()
    {
        return b.optString("productId");
    }

    /** The sku type. */
    public String b()
    {
        return b.optString("type");
    }

    /** The sku's package name, or "". */
    public String c()
    {
        return b.optString("packageName");
    }

    @Override
    public String toString()
    {
        return "SkuDetails: " + a;
    }
}
