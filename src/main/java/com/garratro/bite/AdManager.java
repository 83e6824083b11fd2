/*
 * Keeps a registry of ad networks keyed by name and forwards display, request and readiness calls
 * to the matching IAdSDK, returning false when no network is registered under that name. onCreate
 * fills the registry with the single "AdMob" entry and runs Create on it, so every lookup fails
 * until that call has run.
 */
package com.garratro.bite;

import java.util.HashMap;

public class AdManager  {

    /**
     * Type codes passed unchanged to the network's DisplayAd, RequestAd and IsAdReady.
     */
    public static int REWARDED_VIDEO = 1;
    public static int INTERSTITIAL_VIDEO = 2;

    private HashMap<String, IAdSDK> m_mNetworks = new HashMap<String, IAdSDK>();

    private void LOGi(String log)
	{
	}

    public boolean DisplayAd(String networkName, int type)
    {
        LOGi("DisplayAd: " + networkName + ", type: " + type);

        IAdSDK network = m_mNetworks.get(networkName);
        if (network == null) {
            return false;
        }
        return network.DisplayAd(type);
    }

    /**
     * true means only that a network was found and asked; it does not say whether an ad was
     * loaded.
     */
    public boolean RequestAd(String networkName, int type)
    {
        IAdSDK network = m_mNetworks.get(networkName);
        if (network == null) {
            return false;
        }
        network.RequestAd(type);
        return true;
    }

    public boolean hasAvailableAd(String networkName, int type)
    {
        IAdSDK network = m_mNetworks.get(networkName);
        if (network == null) {
            return false;
        }
        return network.IsAdReady(type);
    }

    /**
     * ORs IsInitialized over all registered networks: true if any one reports ready, false when
     * the registry is still empty.
     */
    public boolean isAdBackendAvailable()
    {
        boolean bInit = false;
        for (IAdSDK network : m_mNetworks.values()) {
            bInit |= network.IsInitialized();
        }
        LOGi("IsInitialized: " + bInit);
        return bInit;
    }

    public boolean isAdBackendAvailable(String networkName)
    {
        IAdSDK network = m_mNetworks.get(networkName);
        if (network == null) {
            return false;
        }
        return network.IsInitialized();
    }

    public void onCreate(BiteNativeActivity activity) {
        final boolean onTV = activity.isTV();
        m_mNetworks.put("AdMob", new AdMobSDK());
        for (IAdSDK network : m_mNetworks.values()) {
            network.Create(activity);
        }
    }

}
