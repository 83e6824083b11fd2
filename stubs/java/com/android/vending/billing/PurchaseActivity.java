package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Play Store's purchase screen: the user cancels (RESPONSE_CODE 1) unless a
 * test approved the purchase, then it returns the new purchase and its signature.
 */
public class PurchaseActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent data = InAppBillingService.answer(getIntent().getStringExtra("sku"));
        setResult(data.getIntExtra("RESPONSE_CODE", 6) == 0 ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
