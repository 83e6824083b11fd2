/*
 * Shows nothing: show just posts onAdClosed, never onAdOpened, whereas the SDK opens a full-screen
 * ad that the user dismisses.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads interstitial: loads for its ad unit; show plays the loaded ad, which
 * then closes.
 */
public final class InterstitialAd
{
    private String adUnitId;
    private AdListener listener = new AdListener() {};
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        request.load(adUnitId, new AdRequest.Answer()
        {
            @Override
            public void done(int errorCode)
            {
                loaded = errorCode == 0;
                if(loaded)
                    listener.onAdLoaded();
                else
                    listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void show()
    {
        if(!loaded)
            return;
        loaded = false;
        AdRequest.later(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onAdClosed();
            }
        });
    }
}
