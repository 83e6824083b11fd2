package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Mobile Ads rewarded ad: loads for its ad unit; show plays the loaded ad once to
 * its end, so the reward is earned, and then it closes.
 */
public final class RewardedAd
{
    public static final int ERROR_CODE_NOT_READY = 2;

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback)
    {
        request.load(adUnitId, new AdRequest.Answer()
        {
            @Override
            public void done(int errorCode)
            {
                loaded = errorCode == 0;
                if(loaded)
                    callback.onRewardedAdLoaded();
                else
                    callback.onRewardedAdFailedToLoad(errorCode);
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback)
    {
        final int error = loaded ? 0 : ERROR_CODE_NOT_READY;
        loaded = false;
        AdRequest.later(new Runnable()
        {
            @Override
            public void run()
            {
                if(error != 0)
                {
                    callback.onRewardedAdFailedToShow(error);
                    return;
                }
                callback.onUserEarnedReward();
                callback.onRewardedAdClosed();
            }
        });
    }
}
