package com.garratro.bite;

/**
 * One ad network as AdManager drives it. Types are AdManager.REWARDED_VIDEO and
 * AdManager.INTERSTITIAL_VIDEO; the end of a displayed ad is reported through
 * BiteGlue.AdDisplayComplete.
 */
public interface IAdSDK {

    void Create(BiteNativeActivity activity);

    void RequestAd(int type);

    boolean DisplayAd(int type);

    boolean IsAdReady(int type);

    boolean IsInitialized();
}
