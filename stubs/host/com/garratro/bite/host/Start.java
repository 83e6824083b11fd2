package com.garratro.bite.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garratro.bite.BiteNativeActivity;
import com.garratro.bite.BiteSplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start under Robolectric, playing the engine's part: launches BiteSplashScreen, follows it to
 * BiteNativeActivity and calls a few of its methods as the engine would. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void run() throws Exception
    {
        NtpServer ntp = new NtpServer();
        BiteSplashScreen splash = Robolectric.buildActivity(BiteSplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("BiteSplashScreen started " + next.getComponent().getClassName());

        BiteNativeActivity game = Robolectric.buildActivity(BiteNativeActivity.class, next).setup().get();
        System.out.println("BiteNativeActivity resumed, OBB " + game.getObbMainFilename() + ", " + game.getObbPatchFilename());
        System.out.println("getScreenWidth: " + game.getScreenWidth() + ", getScreenHeight: " + game.getScreenHeight());
        System.out.println("getPackageVersionName: " + game.getPackageVersionName());
        game.DisableLoadingSplash();
        System.out.println("DisableLoadingSplash: spinner showing " + BiteNativeActivity.mProgressDialog.isShowing());
        ShadowBiteGlue.take("SetInternetTime");
        ntp.close();
    }
}
