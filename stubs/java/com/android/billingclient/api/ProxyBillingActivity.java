/*
 * Only BUY_INTENT is read here and any other launch extra is ignored; a missing one fails in the
 * catch, which broadcasts response code 6.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import b.b.a.a.g.g.a_2;

/**
 * Stand-in for the Play Billing proxy activity: it launches the store's BUY_INTENT and broadcasts
 * PURCHASES_UPDATED with the outcome.
 */
public class ProxyBillingActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null)
            return;
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try
        {
            startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
        }
        catch(IntentSender.SendIntentException | RuntimeException ex)
        {
            a_2.b("ProxyBillingActivity", "Got exception while trying to start a purchase flow: " + ex);
            broadcast(null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100)
            broadcast(data);
        finish();
    }

    private void broadcast(Intent data)
    {
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        update.setPackage(getApplicationContext().getPackageName());
        if(data != null && data.getExtras() != null)
        {
            update.putExtras(data.getExtras());
        }
        else
        {
            update.putExtra("RESPONSE_CODE", 6);
            update.putExtra("DEBUG_MESSAGE", "An internal error occurred.");
        }
        sendBroadcast(update);
    }
}
