package com.garratro.bite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garratro.sm3.R;

/**
 * Launcher activity: shows the loading screen, names the OBB files and opens BiteNativeActivity.
 */
public class BiteSplashScreen extends Activity
{
    public static final String LOG_TAG = "<SPLASH>";
    public static final boolean mDebug = false;

    // Base64 RSA public key of the app's licence, checked by BiteIAP.VerifyPurchase. The
    // publisher's key is not part of this project, so every purchase check fails.
    private static final String PUBLIC_KEY = "";

    private static void LOGi(String log)
    {
        if(mDebug)
            Log.i(LOG_TAG, log);
    }

    public static String publicKey()
    {
        return PUBLIC_KEY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LOGi("onCreate");

        setContentView(R.layout.activity_splash);

        BiteNativeActivity.OBB_Main_Name = getResources().getString(R.string.main_obb);
        BiteNativeActivity.OBB_Patch_Name = getResources().getString(R.string.patch_obb);

        startActivity(new Intent(this, BiteNativeActivity.class));
        finish();
    }
}
