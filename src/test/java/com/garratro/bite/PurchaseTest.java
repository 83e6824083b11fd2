/*
 * Drives BiteIAP as the launched game holds it, against PlayStore.install and the items added to
 * InAppBillingService, through connecting, offers, purchases and restore. Each step's outcome is
 * read from the engine callbacks, whose arrays hold the callback name first, so call packs the
 * expected array in that shape. shop is the shared set-up for the offer and purchase tests.
 */
package com.garratro.bite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import b.a.a.a.d;

import com.android.vending.billing.InAppBillingService;
import com.garratro.bite.host.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** In-app purchases through BiteIAP as BiteNativeActivity creates it, against the Play Store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest
{
    private static Object[] call(Object... nameAndArgs)
    {
        return nameAndArgs;
    }

    /** The game started against a store selling gold (consumable) and vip, with offers requested. */
    private static BiteIAP shop()
    {
        PlayStore.install();
        InAppBillingService.addSku("gold", "inapp", "$0.99", "Gold");
        InAppBillingService.addSku("vip", "inapp", "$4.99", "VIP");
        BiteIAP iap = Game.launch().get().m_IAP;
        // vip goes in the first array, and gold with the unknown none goes in the second; the
        // request still starts although none has no item.
        assertTrue(iap.beginRequestOffers(new String[]{"vip"}, new String[]{"gold", "none"}));
        return iap;
    }

    @Test
    public void onStartConnectsAndOnDestroyCloses()
    {
        // Without PlayStore.install the store never becomes available and restore is refused.
        BiteIAP without = Game.launch().get().m_IAP;
        assertFalse(without.isStoreAvailable());
        assertFalse(without.beginRestorePurchases());

        PlayStore.install();
        // Create and start only: the connection finishes once the main looper idles, not before.
        ActivityController<BiteNativeActivity> game = Robolectric.buildActivity(BiteNativeActivity.class).create().start();
        BiteIAP iap = game.get().m_IAP;
        assertFalse(iap.isStoreAvailable());
        assertFalse(iap.beginRestorePurchases());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(iap.isStoreAvailable());
        assertTrue(iap.beginRestorePurchases());

        game.stop().destroy();
        assertFalse(iap.isStoreAvailable());
        // Destroy leaves the billing client's field a at 3, and a later onStart does not make the
        // store available again.
        assertEquals(3, ((d) ReflectionHelpers.getField(iap, "m_BillingClient")).a);
        iap.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(iap.isStoreAvailable());
        assertFalse(iap.beginRestorePurchases());
    }

    @Test
    public void offersAndPrices()
    {
        BiteIAP iap = shop();
        // Offers arrive vip first, then gold; none sends no UpdateOfferData, and
        // RequestOffersComplete follows with 0.
        assertArrayEquals(call("UpdateOfferData", "vip", "$4.99", "VIP"), Game.take("UpdateOfferData"));
        assertArrayEquals(call("UpdateOfferData", "gold", "$0.99", "Gold"), Game.take("UpdateOfferData"));
        assertArrayEquals(call("RequestOffersComplete", 0), Game.take("RequestOffersComplete"));
        assertEquals("$0.99", iap.getPriceString("gold"));
        assertEquals("", iap.getPriceString("none"));
    }

    @Test
    public void purchaseCanceledApprovedAndOwned()
    {
        BiteIAP iap = shop();
        Game.take("RequestOffersComplete");
        assertFalse(iap.beginPurchase("none"));

        assertTrue(iap.beginPurchase("vip"));
        PlayStore.runPurchase();
        // Without approveNextPurchase the purchase reports status 1; with it, status 8.
        assertArrayEquals(call("PurchaseComplete", "vip", 1), Game.take("PurchaseComplete"));

        InAppBillingService.approveNextPurchase();
        assertTrue(iap.beginPurchase("vip"));
        PlayStore.runPurchase();
        assertArrayEquals(call("PurchaseComplete", "vip", 8), Game.take("PurchaseComplete"));

        // Buying vip again after the approved purchase is refused at once and reports 4, with no
        // runPurchase.
        assertFalse(iap.beginPurchase("vip"));
        assertArrayEquals(call("PurchaseComplete", "vip", 4), Game.take("PurchaseComplete"));
    }

    @Test
    public void restoreReceiptsPendingAndForceConsume()
    {
        PlayStore.install();
        // gold's purchase is added with true, which the test later sees as pending, and vip's is
        // added with false.
        InAppBillingService.addPurchase("vip", false);
        InAppBillingService.addPurchase("gold", true);
        BiteIAP iap = Game.launch().get().m_IAP;
        // Launching alone already reports the stored vip purchase, before any restore.
        assertArrayEquals(call("PurchaseComplete", "vip", 8), Game.take("PurchaseComplete"));

        assertTrue(iap.beginRestorePurchases());
        assertArrayEquals(call("PurchaseComplete", "vip", 8), Game.take("PurchaseComplete"));
        assertFalse(iap.hasValidReceipt("vip"));
        assertFalse(iap.hasValidInAppPurchase());

        assertTrue(iap.isPurchasePending("gold"));
        assertFalse(iap.isPurchasePending("vip"));
        // ForceConsume ends gold's pending state.
        iap.ForceConsume("gold");
        assertFalse(iap.isPurchasePending("gold"));
    }
}
