/*
 * Puts the AdMob interstitial and rewarded formats behind IAdSDK. Create starts the SDK and builds
 * one interstitial that every request reuses. RequestAd posts a load to the UI thread, and
 * DisplayAd shows an ad once its ready flag is set. The two volatile ready flags are the state
 * shared between the SDK callbacks on the UI thread and callers on other threads. A successful
 * load sets a flag, and each display clears it before showing. Create must run before RequestAd or
 * DisplayAd, which both use m_Activity.
 */
package com.garratro.bite;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * AdMob network: interstitial and rewarded ads for the game's ad unit. Loads and shows run on the
 * UI thread; a displayed ad reports its end through BiteGlue.AdDisplayComplete, a rewarded one with
 * whether the reward was earned.
 */
public class AdMobSDK implements IAdSDK {

    private BiteNativeActivity m_Activity;
    private boolean m_bInitialized = false;

    private InterstitialAd m_Interstitial;
    private RewardedAd m_Rewarded;
    /**
     * Written by the load callbacks on the UI thread and read or cleared by DisplayAd and
     * IsAdReady on the caller's thread, hence volatile.
     */
    private volatile boolean m_bInterstitialReady = false;
    private volatile boolean m_bRewardedReady = false;

    private void LOGi(String log)
	{
	}

    public void Create(BiteNativeActivity activity)
    {
        m_Activity = activity;
        // The SDK is initialised with the app id before any ad object is built from the unit id.
        MobileAds.initialize(activity, activity.getAdMobId());

        // A single interstitial object serves every request, and each interstitial RequestAd loads
        // it again with a new AdRequest.
        m_Interstitial = new InterstitialAd(activity);
        m_Interstitial.setAdUnitId(activity.getAdMobUnitId());
        m_Interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                LOGi("Interstitial loaded");
                m_bInterstitialReady = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // A failed load leaves the ready flag as it was.
                LOGi("Interstitial failed to load: " + errorCode);
            }

            @Override
            public void onAdClosed()
            {
                // An interstitial has no reward to miss, so its close always reports true.
                BiteGlue.AdDisplayComplete(true);
            }
        });

        m_bInitialized = true;
    }

    public void RequestAd(final int type)
    {
        LOGi("RequestAd type: " + type);
        // Returns at once; readiness shows up later through IsAdReady once the load callback has
        // run on the UI thread.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (type == AdManager.INTERSTITIAL_VIDEO) {
                    m_Interstitial.loadAd(new AdRequest.Builder().build());
                }
                else if (type == AdManager.REWARDED_VIDEO) {
                    // Storing the new ad and clearing the flag before loading means a previously
                    // loaded rewarded ad can no longer be displayed.
                    final RewardedAd ad = new RewardedAd(m_Activity, m_Activity.getAdMobUnitId());
                    m_Rewarded = ad;
                    m_bRewardedReady = false;
                    ad.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onRewardedAdLoaded()
                        {
                            LOGi("Rewarded loaded");
                            // Ready only if this is still the latest requested ad; if another
                            // RequestAd replaced m_Rewarded meanwhile, this callback writes false.
                            m_bRewardedReady = (m_Rewarded == ad);
                        }

                        @Override
                        public void onRewardedAdFailedToLoad(int errorCode)
                        {
                            LOGi("Rewarded failed to load: " + errorCode);
                        }
                    });
                }
            }
        });
    }

    public boolean DisplayAd(int type)
    {
        // The flag is tested and cleared on the caller's thread before the show is posted, so a
        // second call in between returns false instead of showing twice.
        if (type == AdManager.INTERSTITIAL_VIDEO && m_bInterstitialReady) {
            m_bInterstitialReady = false;
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    m_Interstitial.show();
                }
            });
            // True means the show was posted; the outcome arrives later through AdDisplayComplete.
            return true;
        }
        if (type == AdManager.REWARDED_VIDEO && m_bRewardedReady) {
            m_bRewardedReady = false;
            // Captured now, so a RequestAd that replaces m_Rewarded before the runnable runs does
            // not change which ad is shown.
            final RewardedAd ad = m_Rewarded;
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    ad.show(m_Activity, new RewardedAdCallback() {
                        // Per-show flag: onUserEarnedReward sets it and the close reports it, so
                        // an ad closed before the reward reports false.
                        private boolean m_bEarned = false;

                        @Override
                        public void onUserEarnedReward()
                        {
                            m_bEarned = true;
                        }

                        @Override
                        public void onRewardedAdClosed()
                        {
                            BiteGlue.AdDisplayComplete(m_bEarned);
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode)
                        {
                            LOGi("Rewarded failed to show: " + errorCode);
                            // A failed show still sends a completion, with false, so the game gets
                            // an answer for every display that returned true.
                            BiteGlue.AdDisplayComplete(false);
                        }
                    });
                }
            });
            return true;
        }
        // Reached for an unknown type or when the requested type is not ready.
        return false;
    }

    public boolean IsAdReady(int type)
    {
        if (type == AdManager.INTERSTITIAL_VIDEO) {
            return m_bInterstitialReady;
        }
        if (type == AdManager.REWARDED_VIDEO) {
            return m_bRewardedReady;
        }
        return false;
    }

    public boolean IsInitialized()
    {
        return m_bInitialized;
    }
}
