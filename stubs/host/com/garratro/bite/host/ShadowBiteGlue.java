/*
 * Under Robolectric, each BiteGlue method shadowed here runs this body in place of its own, so a
 * callback only prints and queues its name and arguments until take or reset removes them.
 */
package com.garratro.bite.host;

import android.os.Looper;

import com.garratro.bite.BiteGlue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native engine's side of BiteGlue: every callback is printed and kept in order,
 * each as its name followed by its arguments.
 */
@Implements(BiteGlue.class)
public class ShadowBiteGlue
{
    private static final List<Object[]> calls = new ArrayList<>();

    private static synchronized void record(String name, Object... args)
    {
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        System.out.println("BiteGlue." + name + Arrays.deepToString(args));
        calls.add(call);
    }

    /** Callbacks received so far and not yet taken. */
    public static synchronized List<Object[]> calls()
    {
        return new ArrayList<>(calls);
    }

    /** Takes the first callback of that name, waiting up to 10 s for it while the main looper runs. */
    public static Object[] take(String name)
    {
        long end = System.currentTimeMillis() + 10000;
        while(true)
        {
            synchronized(ShadowBiteGlue.class)
            {
                for(Object[] call : calls)
                {
                    if(call[0].equals(name))
                    {
                        calls.remove(call);
                        return call;
                    }
                }
            }
            if(System.currentTimeMillis() > end)
                throw new AssertionError("no callback " + name + " in " + Arrays.deepToString(calls().toArray()));
            if(Looper.myLooper() == Looper.getMainLooper())
                ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch(InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Forgets every callback recorded so far. */
    public static synchronized void reset()
    {
        calls.clear();
    }

    @Implementation protected static void ConfigReceived(boolean success) { record("ConfigReceived", success); }
    @Implementation protected static void SetInternetTime(long time) { record("SetInternetTime", time); }
    @Implementation protected static void AchievementAwarded(String achievementID, int state) { record("AchievementAwarded", achievementID, state); }
    @Implementation protected static void SetPurchased(String itemID, boolean success) { record("SetPurchased", itemID, success); }
    @Implementation protected static void TelnetReceived(String message) { record("TelnetReceived", message); }
    @Implementation protected static void OnCloudWrite(String filename, int error) { record("OnCloudWrite", filename, error); }
    @Implementation protected static void OnCloudList(String filter, int error, Object[] names, Object[] metadata) { record("OnCloudList", filter, error, names, metadata); }
    @Implementation protected static void OnCloudExists(String filename, int error) { record("OnCloudExists", filename, error); }
    @Implementation protected static void OnCloudDelete(String filename, int error) { record("OnCloudDelete", filename, error); }
    @Implementation protected static void OnCloudRead(String filename, int error, byte[] data) { record("OnCloudRead", filename, error, data); }
    @Implementation protected static void RequestOffersComplete(int error) { record("RequestOffersComplete", error); }
    @Implementation protected static void UpdateOfferData(String offerID, String price, String available) { record("UpdateOfferData", offerID, price, available); }
    @Implementation protected static void PurchaseComplete(String offerID, int error) { record("PurchaseComplete", offerID, error); }
    @Implementation protected static void OnSignedIn() { record("OnSignedIn"); }
    @Implementation protected static void OnSignedOut() { record("OnSignedOut"); }
    @Implementation protected static void AdDisplayComplete(boolean success) { record("AdDisplayComplete", success); }
}
