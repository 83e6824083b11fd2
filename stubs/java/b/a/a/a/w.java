package b.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import b.b.a.a.g.g.a_2;

/**
 * Stand-in for the Play Billing purchases-updated receiver: a PURCHASES_UPDATED broadcast goes to
 * the listener a. b_4 says whether it is registered, c is its manager.
 */
public class w extends BroadcastReceiver
{
    public final j a;
    public boolean b_4;
    public final x c;

    w(x manager, j listener)
    {
        c = manager;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle extras = intent.getExtras();
        g result = t.a(a_2.d(extras, "BillingBroadcastManager"), a_2.e(extras, "BillingBroadcastManager"));
        a.onPurchasesUpdated(result, a_2.f(extras, "BillingBroadcastManager"));
    }
}
