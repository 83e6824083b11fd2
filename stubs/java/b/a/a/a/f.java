package b.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * Stand-in for the Play Billing purchase flow parameters: a the skus carry a package name, b the
 * account id, c the old sku, d the old purchase token, e the profile id, f the proration mode, g
 * the skus, h vr.
 */
public class f
{
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<SkuDetails> g;
    public boolean h;
}
