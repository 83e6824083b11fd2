package com.google.android.gms.ads.rewarded;

/** Stand-in for the Mobile Ads rewarded ad load callback: told on the main thread. */
public abstract class RewardedAdLoadCallback
{
    public void onRewardedAdLoaded()
    {
    }

    public void onRewardedAdFailedToLoad(int errorCode)
    {
    }
}
