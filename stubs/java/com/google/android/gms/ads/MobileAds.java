package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK entry point: keeps the app id that ads are loaded for. */
public final class MobileAds
{
    private static volatile String appId;

    public static void initialize(Context context, String applicationCode)
    {
        appId = applicationCode;
    }

    static boolean initialized()
    {
        return appId != null && !appId.isEmpty();
    }
}
