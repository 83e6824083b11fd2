package b.a.a.a;

import com.android.billingclient.api.Purchase;

/** Stand-in for the Play Billing client: ready check, purchase query and consume. */
public abstract class c
{
    public abstract boolean b();

    public abstract Purchase.a_2 c(String type);

    public abstract void a(h params, i listener);
}
