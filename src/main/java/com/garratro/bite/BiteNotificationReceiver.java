/*
 * Turns a broadcast into a system notification whose title and text come from the extra_title and
 * extra_message extras and whose tap launches BiteSplashScreen; nothing is shown while
 * BiteNativeActivity.m_bActive is set.
 */
package com.garratro.bite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.garratro.sm3.R;

public class BiteNotificationReceiver extends BroadcastReceiver {
	
	public static final boolean mDebug = false;
	public final static String LOG_TAG = "BiteNotification";

	private void LOGi(String log)
	{
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LOGi("onReceive");
		
		// Checked before the extras are read, so while the app is active the broadcast is dropped
		// entirely.
		if (BiteNativeActivity.m_bActive)
		{
			return;
		}
		
		String title = intent.getStringExtra("extra_title");
		String msg = intent.getStringExtra("extra_message");
		
		LOGi("onReceive: " + title + " + " + msg);
		
        Notification.Builder nBuilder = new Notification.Builder(context);
        nBuilder.setContentTitle(title);
        nBuilder.setContentText(msg);
        nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launcher_icon));
        nBuilder.setSmallIcon(R.mipmap.launcher_icon);
        nBuilder.setAutoCancel(true);
        
        Intent i = new Intent(context, BiteSplashScreen.class);
        // FLAG_ONE_SHOT lets the pending intent fire only once; request code 0 is fixed.
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT );
        nBuilder.setContentIntent(pi);
        
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 0 means each new notification replaces one still shown rather than stacking.
		notificationManager.notify(0, nBuilder.build());
	}

}
