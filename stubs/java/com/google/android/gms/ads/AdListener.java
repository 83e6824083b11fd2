package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads ad listener: told on the main thread. */
public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdClosed()
    {
    }
}
