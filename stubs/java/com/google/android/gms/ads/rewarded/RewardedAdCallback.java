package com.google.android.gms.ads.rewarded;

/** Stand-in for the Mobile Ads rewarded ad show callback: told on the main thread. */
public abstract class RewardedAdCallback
{
    public abstract void onUserEarnedReward();

    public void onRewardedAdClosed()
    {
    }

    public void onRewardedAdFailedToShow(int errorCode)
    {
    }
}
