/*
 * Robolectric tests of the ad path through AdManager with the AdMob backend. One runs a full
 * request, ready, display and completion cycle for both types. The other shows that a network name
 * other than AdMob gets false from every call.
 */
package com.garratro.bite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    static final int[] TYPES = {AdManager.INTERSTITIAL_VIDEO, AdManager.REWARDED_VIDEO};

    @Test
    public void requestReadyDisplayForBothTypes()
    {
        AdManager ads = Game.launch().get().m_rAdManager;
        assertTrue(ads.isAdBackendAvailable());
        assertTrue(ads.isAdBackendAvailable("AdMob"));
        for(int type : TYPES)
        {
            // Nothing has been requested yet, so the display is refused.
            assertFalse(ads.DisplayAd("AdMob", type));
            assertTrue(ads.RequestAd("AdMob", type));
            // Runs the load posted to the main looper, so the ad becomes ready.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ads.hasAvailableAd("AdMob", type));
            assertTrue(ads.DisplayAd("AdMob", type));
            // Displaying clears readiness until the next request.
            assertFalse(ads.hasAvailableAd("AdMob", type));
            // Each type's completion is expected to report true, the rewarded one included.
            assertEquals(true, Game.take("AdDisplayComplete")[1]);
        }
    }

    @Test
    public void unknownNetworkIsFalseEverywhere()
    {
        AdManager ads = Game.launch().get().m_rAdManager;
        for(int type : TYPES)
        {
            assertFalse(ads.RequestAd("Unity", type));
            assertFalse(ads.hasAvailableAd("Unity", type));
            assertFalse(ads.DisplayAd("Unity", type));
        }
        assertFalse(ads.isAdBackendAvailable("Unity"));
    }
}
