package com.garratro.bite;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.garratro.bite.host.ShadowBiteGlue;
import com.google.android.gms.auth.api.signin.SignInScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Shared test set-up: the game's activity as Android starts it, and the engine's callbacks. */
final class Game
{
    /** BiteNativeActivity through create, start and resume, with no callback recorded before it. */
    static ActivityController<BiteNativeActivity> launch()
    {
        ShadowBiteGlue.reset();
        return Robolectric.buildActivity(BiteNativeActivity.class).setup();
    }

    /**
     * Signs in as a player does: a Google account on the device, and the sign-in screen (opened by
     * the first resume, else by Login) handing its result back to onActivityResult.
     */
    static void signIn(ActivityController<BiteNativeActivity> game)
    {
        BiteNativeActivity activity = game.get();
        AccountManager.get(activity.getApplicationContext()).addAccountExplicitly(new Account("player@gmail.com", "com.google"), null, null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if(request == null)
        {
            activity.Login();
            request = shadowOf(activity).getNextStartedActivityForResult();
        }
        if(request == null)
            return; // signed in silently
        Activity screen = Robolectric.buildActivity(SignInScreen.class, request.intent).create().get();
        activity.onActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The first callback of that name, waited for; its arguments follow its name. */
    static Object[] take(String name)
    {
        return ShadowBiteGlue.take(name);
    }
}
