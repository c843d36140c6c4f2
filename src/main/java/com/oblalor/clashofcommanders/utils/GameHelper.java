/*
 * Static helpers for local notifications and debug logging. showNotification builds a notification
 * that reopens the main activity, but only after setEnableShowNotification(true) has been called.
 * Logging goes through enableShowLog, which is off because isPublished returns true.
 */
package com.oblalor.clashofcommanders.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.oblalor.clashofcommanders.R;
import com.oblalor.clashofcommanders.War2RevolutionMainActivity;

public class GameHelper
{	
	/**
	 * Starts false, so every showNotification call returns early until notifications are enabled.
	 */
	private static boolean m_enableShowNotification = false;
	private static final String DEBUG_TAG = "W2V";
	public static void showNotification(Context context, String title, String desc, String tag)
	{
		if (m_enableShowNotification == false)
		    return;
		
		Intent intent = new Intent(context, War2RevolutionMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// This channel id must match the channel created below, or the notification is not shown
		// on Android 8 and later.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "COCNotification")
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(desc)
				.setAutoCancel(true)
                .setSound(soundUri)
				.setContentIntent(contentIntent);
		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second channel, so
            // running this for every notification is harmless.
            NotificationChannel notificationChannel = new NotificationChannel("COCNotification", "Channel For COC Notification", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

		// The id is the current time cut down to an int, so each call normally posts a new
		// notification instead of replacing an earlier one with the same tag.
		mNotificationManager.notify(tag, (int)System.currentTimeMillis(), mBuilder.build());
	}
	
	public static void setEnableShowNotification(boolean isShow) {
		m_enableShowNotification = isShow;
	}
	
	public static void logV(String msg)
	{
		if (enableShowLog())
			Log.v(DEBUG_TAG, msg);
	}
	
	public static void logE(String msg)
	{
		if (enableShowLog())
			Log.e(DEBUG_TAG, msg);
	}
	
	public static boolean enableShowLog()
	{
		return !isPublished();
	}
	
	public static boolean enableDebug()
	{
		return false;
	}
	
	public static boolean isPublished()
	{
		return true;
	}
}
