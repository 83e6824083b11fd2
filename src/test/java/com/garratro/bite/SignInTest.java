/*
 * Checks Google sign-in through the game activity: the first resume opens SignInScreen with
 * request code 9001, its result is handed back to onActivityResult by hand, later launches and
 * resumes sign in silently or report OnSignedOut, and achievement calls refuse until sign-in.
 * opened checks and consumes the next screen started for a result; none looks through the engine
 * callbacks ShadowBiteGlue has recorded.
 */
package com.garratro.bite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garratro.bite.host.ShadowBiteGlue;
import com.google.android.gms.auth.api.signin.SignInScreen;
import com.google.android.gms.games.AchievementsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
    /** The next activity started for a result: that screen, with that request code. */
    private static Intent opened(Activity activity, Class<?> screen, int requestCode)
    {
        // Fails with a NullPointerException when nothing was started for a result, so each call
        // needs its own start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private static boolean none(String callback)
    {
        return ShadowBiteGlue.calls().stream().noneMatch(call -> call[0].equals(callback));
    }

    @Test
    public void firstResumeOpensSignInScreenOnceThenFailedSilentSignInSignsOut()
    {
        ActivityController<BiteNativeActivity> game = Game.launch();
        BiteNativeActivity activity = game.get();
        Intent request = opened(activity, SignInScreen.class, 9001);

        // No Google account on the device: the screen answers a failed status.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(SignInScreen.class, request).create().get());
        assertEquals(Activity.RESULT_CANCELED, screen.getResultCode());
        activity.onActivityResult(9001, screen.getResultCode(), screen.getResultIntent());
        Game.take("OnSignedOut");

        // A resume after the failed sign-in tries silently, fails again and opens no screen.
        game.pause().resume();
        Game.take("OnSignedOut");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Login opens the screen again although resumes no longer do.
        activity.Login();
        opened(activity, SignInScreen.class, 9001);
    }

    @Test
    public void screenResultSignsInLaterResumeSignsInSilentlyLogoutSignsOut()
    {
        ActivityController<BiteNativeActivity> game = Game.launch();
        Game.signIn(game);
        Game.take("OnSignedIn");
        assertEquals("player@gmail.com", game.get().GetUserID());
        // Here the ID is the added account's full name, and the display name is the part before
        // the @ sign.
        assertEquals("player", game.get().GetUserDisplayName());

        // A fresh launch clears the recorded callbacks yet signs in without any screen, so the
        // earlier sign-in outlives the first activity.
        BiteNativeActivity later = Game.launch().get();
        Game.take("OnSignedIn");
        assertNull(shadowOf(later).getNextStartedActivityForResult());
        assertEquals("player", later.GetUserDisplayName());

        later.Logout();
        Game.take("OnSignedOut");
        assertEquals("", later.GetUserID());
        assertEquals("", later.GetUserDisplayName());

        // The saved sign-in is gone: the next silent sign-in fails.
        Game.launch();
        Game.take("OnSignedOut");
    }

    @Test
    public void achievementsNeedSignInThenAwardProgressAndScreen()
    {
        ActivityController<BiteNativeActivity> game = Game.launch();
        BiteNativeActivity activity = game.get();
        opened(activity, SignInScreen.class, 9001);
        // Before sign-in each of these calls returns false, and the sign-in screen is started
        // again.
        assertFalse(activity.AwardAchievement("first"));
        assertFalse(activity.SetAchievementProgress("second", 100));
        assertFalse(activity.ShowAchievementUI());
        opened(activity, SignInScreen.class, 9001);
        assertTrue(none("AchievementAwarded"));

        Game.signIn(game);
        assertTrue(activity.AwardAchievement("first"));
        assertEquals("first", Game.take("AchievementAwarded")[1]);

        // Progress of 60 and then 30 is accepted without an award; 100 sends AchievementAwarded
        // with 0 as its second argument, and repeating 100 sends nothing.
        assertTrue(activity.SetAchievementProgress("second", 60));
        assertTrue(activity.SetAchievementProgress("second", 30));
        assertTrue(none("AchievementAwarded"));
        activity.SetAchievementProgress("second", 100);
        Object[] awarded = Game.take("AchievementAwarded");
        assertEquals("second", awarded[1]);
        assertEquals(0, awarded[2]);
        activity.SetAchievementProgress("second", 100);
        assertTrue(none("AchievementAwarded"));

        assertTrue(activity.ShowAchievementUI());
        // The achievements screen uses request code 9003, unlike sign-in's 9001.
        opened(activity, AchievementsScreen.class, 9003);
    }
}
