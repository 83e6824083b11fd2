/*
 * Declares the native entry points Java code calls to hand results back to the native side; none
 * has a Java body.
 */
package com.garratro.bite;

public class BiteGlue
{
    public static native void ConfigReceived(boolean success);

    // GOOGLE PLAY
    public static native void SetInternetTime(long time);
    public static native void AchievementAwarded(String achievementID, int state);
    public static native void SetPurchased(String itemID, boolean success);

    public static native void TelnetReceived(String message);

    // CLOUD SAVE
    public static native void OnCloudWrite(String filename, int error);
    /**
     * In the callers shown, error is 0 on success and 1 on failure, and names and metadata are
     * parallel arrays that are null on failure.
     */
    public static native void OnCloudList(String filter, int error, Object[] names, Object[] metadata);
    public static native void OnCloudExists(String filename, int error);
    public static native void OnCloudDelete(String filename, int error);
    /**
     * data is null whenever BiteCloud passes error 1.
     */
    public static native void OnCloudRead(String filename, int error, byte[] data);

    // IN-APP PURCHASE
	public static native void RequestOffersComplete(int error);
    public static native void UpdateOfferData(String offerID, String price, String available);
    public static native void PurchaseComplete(String offerID, int error);

    // USER LOGIN
    public static native void OnSignedIn();
    public static native void OnSignedOut();

	// ADVERTISEMENTS
    public static native void AdDisplayComplete(boolean success);
}
