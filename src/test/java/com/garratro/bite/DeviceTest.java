/*
 * Robolectric tests of what BiteNativeActivity reports to the engine and of its platform services.
 * Most tests arrange shadow state, such as build fields, memory info or features, and then launch
 * a fresh game through Game.launch. They cover screen and safe-area values, TV detection, device
 * and memory facts, paths and resource ids. They also cover OBB names across a saved state, the
 * telnet console, gamepad triggers and axis names, and the exit, URL and analytics calls.
 */
package com.garratro.bite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.garratro.sm3.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest
{
    /**
     * A 360 by 640 dp screen at xhdpi, which is 2 pixels per dp, gives 720 by 1280 pixels.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deviceFactsForTheEngine()
    {
        // Build fields are set before launch, so the device facts checked below come from these
        // values.
        ShadowBuild.setModel("Model");
        ShadowBuild.setDevice("device");
        ShadowBuild.setBoard("board");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000L;
        memory.availMem = 1000L;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        ShadowEnvironment.addExternalDir("sdcard");
        BiteNativeActivity game = Game.launch().get();

        // Physical pixels: 360 dp × 2 = 720 and 640 dp × 2 = 1280.
        assertEquals(720, game.getScreenWidth());
        assertEquals(1280, game.getScreenHeight());
        // Logical size is the size in dp.
        assertEquals(360, game.getLogicalScreenWidth());
        assertEquals(640, game.getLogicalScreenHeight());
        assertEquals(game.getResources().getDisplayMetrics().xdpi, game.getDpiX(), 0.01f);
        assertEquals(game.getResources().getDisplayMetrics().ydpi, game.getDpiY(), 0.01f);
        // With no cutout the safe area spans the full width, a fraction of 1.
        assertEquals(1.0f, game.getSafeInsetWidth(), 0.0f);
        // Insets left 36, top 64, right 72, bottom 32 pixels on the 720 by 1280 screen.
        game.m_Cutout = new DisplayCutout(Insets.of(36, 64, 72, 32), null, null, null, null);
        // The expectations equal a safe area that is symmetric about the larger inset on each
        // axis. Left is 72/720 = 0.1, width is 1 − 2 × 0.1 = 0.8, top is 64/1280 = 0.05 and height
        // is 1 − 2 × 0.05 = 0.9.
        assertEquals(0.05f, game.getSafeInsetTop(), 0.0001f);
        assertEquals(0.9f, game.getSafeInsetHeight(), 0.0001f);
        assertEquals(0.1f, game.getSafeInsetLeft(), 0.0001f);
        assertEquals(0.8f, game.getSafeInsetWidth(), 0.0001f);

        assertFalse(game.isTV());
        // m_bTV_Initialized is cleared before the UI mode switches to television, so the next isTV
        // call evaluates again and sees the new mode.
        game.m_bTV_Initialized = false;
        shadowOf(game.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertTrue(game.isTV());

        assertEquals("Model/device/board", game.getDeviceModel() + "/" + game.getDeviceName() + "/" + game.getDeviceBoard());
        assertEquals(4000L, game.getTotalMemory());
        assertEquals(1000L, game.getAvailableMemory());
        assertTrue(game.getAudioFramesPerBuffer() > 0 && game.getAudioSampleRate() > 0);
        assertEquals(game.getFilesDir().toString(), game.getInternalDataPath());
        assertEquals(game.getObbDir().toString(), game.getObbPath());
        assertEquals("com.garratro.sm3/1.0", game.getPackageName() + "/" + game.getPackageVersionName());
        assertEquals(game.getString(R.string.admob_id), game.getAdMobId());
        assertEquals(game.getString(R.string.admob_unit), game.getAdMobUnitId());
        assertEquals(game.getString(R.string.unity_ads_gameid), game.getUnityAdsGameID());
    }

    @Test
    public void noTouchscreenMeansTV()
    {
        // Without a touchscreen feature the game counts as TV, even with no television UI mode
        // set.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        assertTrue(Game.launch().get().isTV());
    }

    @Test
    public void obbNamesAreSavedAndRestored()
    {
        BiteNativeActivity.OBB_Main_Name = "main.obb";
        BiteNativeActivity.OBB_Patch_Name = "patch.obb";
        Bundle state = new Bundle();
        // State is saved from a first game, then the static names are blanked, so the restored
        // values below can only come from the bundle.
        Game.launch().saveInstanceState(state);
        BiteNativeActivity.OBB_Main_Name = "";
        BiteNativeActivity.OBB_Patch_Name = "";
        BiteNativeActivity game = Robolectric.buildActivity(BiteNativeActivity.class).setup(state).get();
        assertEquals("main.obb", game.getObbMainFilename());
        assertEquals("patch.obb", game.getObbPatchFilename());
    }

    @Test
    public void telnetConsole() throws Exception
    {
        BiteNativeActivity game = Game.launch().get();
        int port;
        // Binding port 0 gets a free port from the system; the socket is closed so the console can
        // bind that port.
        try(ServerSocket free = new ServerSocket(0))
        {
            port = free.getLocalPort();
        }
        game.TelnetOpen(port);
        Socket client = null;
        // The console's server starts asynchronously, so connecting is retried up to 100 times, 20
        // ms apart.
        for(int i = 0; client == null && i < 100; i++)
        {
            try { client = new Socket("127.0.0.1", port); } catch(java.io.IOException e) { Thread.sleep(20); }
        }
        // The console is expected to listen on the loopback address only.
        assertTrue(((ServerSocket) ReflectionHelpers.getField(game, "m_telServerSocket")).getInetAddress().isLoopbackAddress());
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
        assertEquals("welcome", in.readLine());
        PrintWriter out = new PrintWriter(client.getOutputStream(), true);
        // The backspace removes the 'o', so the engine receives "help" with a trailing newline.
        out.println("helo\bp");
        assertEquals("help\n", Game.take("TelnetReceived")[1]);
        assertEquals(port, game.TelnetPort());
        game.TelnetSend("pong\n");
        // Sent text arrives after an empty line, then "pong".
        assertEquals("", in.readLine());
        assertEquals("pong", in.readLine());
        game.TelnetClose();
        assertEquals(0, game.TelnetPort());
        // Closing the console ends the client's stream, so readLine returns null.
        assertNull(in.readLine());
    }

    @Test
    public void gamepadTriggersAndAxisNames()
    {
        BiteNativeActivity game = Game.launch().get();
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("pad");
        // A brake axis on a joystick source counts as a left trigger, while a right-trigger axis
        // on a gamepad source alone does not give a right trigger.
        addRange(pad, MotionEvent.AXIS_BRAKE, InputDevice.SOURCE_JOYSTICK);
        addRange(pad, MotionEvent.AXIS_RTRIGGER, InputDevice.SOURCE_GAMEPAD);
        game.checkGamepadDeviceInfo(pad);
        assertTrue(game.hasGamepadLeftTrigger());
        assertFalse(game.hasGamepadRightTrigger());
        // Adding a gas axis on a joystick source is what makes the right trigger show up.
        addRange(pad, MotionEvent.AXIS_GAS, InputDevice.SOURCE_JOYSTICK);
        game.checkGamepadDeviceInfo(pad);
        assertTrue(game.hasGamepadRightTrigger());

        assertEquals("AXIS_LTRIGGER", game.getAxisName(MotionEvent.AXIS_LTRIGGER));
        assertEquals("Unknown axis", game.getAxisName(MotionEvent.AXIS_WHEEL));
        // Each source name is followed by a space, including the last one.
        assertEquals("SOURCE_GAMEPAD SOURCE_JOYSTICK ", game.getAxisSource(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK));
    }

    /**
     * Calls InputDevice's hidden addMotionRange through reflection with axis and source, then min
     * 0, max 1, and flat, fuzz and resolution all 0.
     */
    private static void addRange(InputDevice device, int axis, int source)
    {
        ReflectionHelpers.callInstanceMethod(device, "addMotionRange",
            ClassParameter.from(int.class, axis), ClassParameter.from(int.class, source),
            ClassParameter.from(float.class, 0f), ClassParameter.from(float.class, 1f), ClassParameter.from(float.class, 0f),
            ClassParameter.from(float.class, 0f), ClassParameter.from(float.class, 0f));
    }

    @Test
    public void exitOpenUrlAndAnalytics()
    {
        BiteNativeActivity game = Game.launch().get();
        // Clearing first makes the next started activity the one that Exit starts.
        shadowOf(game).clearNextStartedActivities();
        game.Exit();
        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        game.openURL("https://example.com/page");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());

        // A value pushed before FlurryBegin is not kept: the params after Begin hold only score.
        game.FlurryPushKeyValue("lost", "1");
        game.FlurryBegin("level");
        game.FlurryPushKeyValue("score", "10");
        assertEquals("{score=10}", game.flurryParams.toString());
        // Ending the event clears both the id and the params.
        game.FlurryEnd(true);
        assertNull(game.flurryID);
        assertNull(game.flurryParams);
    }
}
