/*
 * Checks start-up and local notifications: the splash screen starts the game activity and
 * finishes, the game shows its loading spinner until DisableLoadingSplash, and scheduled
 * notifications are posted only while the game is paused. The notification test fires alarms
 * itself through fire, since Robolectric's alarm manager only records them.
 */
package com.garratro.bite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
    @Test
    public void splashOpensTheGameWithTheSpinnerShowing()
    {
        BiteSplashScreen splash = Robolectric.buildActivity(BiteSplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BiteNativeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("main.1.com.garratro.sm3.obb", BiteNativeActivity.OBB_Main_Name);
        assertEquals("patch.1.com.garratro.sm3.obb", BiteNativeActivity.OBB_Patch_Name);

        // Only create runs, from the intent the splash started, so the spinner shown during create
        // is still up.
        BiteNativeActivity game = Robolectric.buildActivity(BiteNativeActivity.class, next).create().get();
        assertNotNull(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(BiteNativeActivity.mProgressDialog.isShowing());
        game.DisableLoadingSplash();
        assertFalse(BiteNativeActivity.mProgressDialog.isShowing());
    }

    @Test
    public void notificationsShowOnlyWhileTheGameIsInactive() throws Exception
    {
        ActivityController<BiteNativeActivity> controller = Game.launch();
        BiteNativeActivity game = controller.get();
        AlarmManager alarms = game.getSystemService(AlarmManager.class);
        NotificationManager notifications = game.getSystemService(NotificationManager.class);

        // Pausing first makes the game inactive, the only state in which the test expects a
        // notification.
        controller.pause();
        game.ScheduleLocalNotification(60, "Title", "first");
        game.ScheduleLocalNotification(120, "Title", "second");
        // Each call adds its own alarm: two calls, two alarms.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        fire(game);
        // Both alarms fire, yet one notification is left, and it carries the second text.
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("second", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // A tap goes to the splash screen, so the game starts through the usual launch path.
        assertEquals(BiteSplashScreen.class.getName(), tap.getComponent().getClassName());

        controller.resume();
        // Resuming removes the notification already posted.
        assertEquals(0, shadowOf(notifications).size());
        game.ScheduleLocalNotification(60, "Title", "while playing");
        fire(game);
        // An alarm that fires while the game is resumed posts nothing.
        assertNull(shadowOf(notifications).getNotification(0));

        game.ScheduleLocalNotification(60, "Title", "cancelled");
        game.CancelLocalNotifications();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /**
     * Sends each recorded alarm's PendingIntent, then cancels it so a later fire sends only alarms
     * scheduled since; idling the main looper lets the broadcast's work finish before the caller
     * checks.
     */
    private static void fire(BiteNativeActivity game) throws Exception
    {
        AlarmManager alarms = game.getSystemService(AlarmManager.class);
        for(ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
        {
            alarm.operation.send();
            alarms.cancel(alarm.operation);
        }
        ShadowLooper.idleMainLooper();
    }
}
