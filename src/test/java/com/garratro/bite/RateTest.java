/*
 * Drives the in-app review flow: PrepareRateGame fetches review info off the main thread,
 * ShowRateGame starts the Play Core wrapper activity carrying it, and the wrapper opens the store
 * page and ends the flow when that returns. until waits for such asynchronous steps, and
 * rateStarts picks the flow's screens out of everything the game started.
 */
package com.garratro.bite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import b.b.a.c.a.f.b_2;
import b.b.a.c.a.f.c;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RateTest
{
    /** Runs the main looper until done holds: the review service answers from its own thread. */
    static void until(BooleanSupplier done) throws InterruptedException
    {
        // 500 rounds of 10 ms bound the wait to about five seconds of sleep, after which the
        // assertion fails instead of hanging.
        for(int n = 0; !done.getAsBoolean() && n < 500; n++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Drains the started activities, keeping the rate flow's: the wrapper and the store's screen. */
    static List<Intent> rateStarts(ShadowActivity sa)
    {
        List<Intent> rate = new ArrayList<>();
        // Each getNextStartedActivity call removes the intent it returns, so this empties the
        // queue and drops starts that belong to other flows.
        for(Intent i; (i = sa.getNextStartedActivity()) != null; )
            if(i.getData() != null || i.getComponent().getClassName().equals(PlayCoreDialogWrapperActivity.class.getName()))
                rate.add(i);
        return rate;
    }

    @Test
    public void prepareThenShowUntilTheWrapperFinishes() throws Exception
    {
        BiteNativeActivity a = Game.launch().get();
        ShadowActivity sa = shadowOf(a);
        a.PrepareRateGame(false);
        until(() -> a.m_reviewInfo != null);
        // Preparing alone starts no screen.
        assertTrue(rateStarts(sa).isEmpty());

        a.ShowRateGame();
        Intent show = rateStarts(sa).get(0);
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), show.getComponent().getClassName());
        // The wrapper gets the review info's own field b as its confirmation intent, the same
        // object.
        assertSame(((b_2)a.m_reviewInfo).b, show.getParcelableExtra("confirmation_intent"));
        assertTrue(show.hasExtra("window_flags"));
        assertTrue(show.getParcelableExtra("result_receiver") instanceof c);

        // The wrapper opens the store's review screen; when that returns, the flow ends
        PlayCoreDialogWrapperActivity w = Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, show).setup().get();
        assertEquals("market://details?id=com.garratro.sm3", rateStarts(sa).get(0).getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.m_reviewInfo);
        shadowOf(w).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(w.isFinishing());
        // The review info is cleared only some time after the wrapper's result, hence the wait.
        until(() -> a.m_reviewInfo == null);
    }

    @Test
    public void showWithoutReviewInfoPreparesFirst() throws Exception
    {
        BiteNativeActivity a = Game.launch().get();
        List<Intent> rate = new ArrayList<>();
        a.ShowRateGame();
        assertTrue(rateStarts(shadowOf(a)).isEmpty());
        // addAll is true only when new starts arrive; the !rate.isEmpty() part keeps the check
        // true on until's final call, which finds the queue already drained.
        until(() -> rate.addAll(rateStarts(shadowOf(a))) || !rate.isEmpty());
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), rate.get(0).getComponent().getClassName());
        assertNotNull(a.m_reviewInfo);
    }
}
