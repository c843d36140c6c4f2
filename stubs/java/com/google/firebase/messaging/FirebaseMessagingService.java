/*
 * Stand-in for Firebase Cloud Messaging's service (Firebase's servers are not reached here): the
 * host starts it with ACTION_NEW_TOKEN and the token under "token", or with a message's data as
 * the extras.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service
{
	public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (ACTION_NEW_TOKEN.equals(intent.getAction()))
			onNewToken(intent.getStringExtra("token"));
		else
			onMessageReceived(new RemoteMessage(intent.getExtras()));
		stopSelf(startId);
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
	}
	
	public void onNewToken(String token)
	{
	}
}
