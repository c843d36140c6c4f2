/*
 * A bound and started service that keeps scheduled notifications keyed by string and fires each
 * one once a simulated game clock passes its next action time. Callers send JSON holding a key and
 * the server time, and that time resets the clock. A worker thread then advances the clock by 1000
 * on each loop, shows the notifications that are due and removes them from the map. onStartCommand
 * must run before entries are added, since it creates the collections.
 */
package com.oblalor.clashofcommanders;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.oblalor.clashofcommanders.utils.GameHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service
{
	public class LocalBinder extends Binder
	{
		NotificationService getService()
		{
			return NotificationService.this;
		}
	}
	
	/**
	 * The single active worker. It is replaced on each start and told to stop through its
	 * isRunning flag.
	 */
	private MessageThread messageThread = null;
	
	private Map<String, NotificationMessageInfo> m_notificationMsgInfoMap;
	/**
	 * A scratch list used only by the worker. It collects due entries during the scan and is
	 * drained afterwards, so removal from the map happens after iteration.
	 */
	private ArrayList<NotificationMessageInfo> m_needRemovedMsgInfoArray;
	
	/**
	 * A clock in the same units as the entries' next action times. It is set from incoming JSON or
	 * setGameTime, and the worker advances it by perTimeOffset on each loop.
	 */
	private long gameServerTime = 0L;
	
	private final IBinder mBinder = new LocalBinder();
		
	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Every start call creates fresh collections and a new worker thread, so entries added
		// before it are dropped; the previous worker is stopped.
		if (null != messageThread)
			messageThread.isRunning = false;
		m_notificationMsgInfoMap = new ConcurrentHashMap<String, NotificationMessageInfo>();
		m_needRemovedMsgInfoArray = new ArrayList<NotificationMessageInfo>();
		
		messageThread = new MessageThread();
		messageThread.isRunning = true;
		messageThread.start();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	public synchronized void addOrUpdateNotificationMessageInfo(String notificationInfoJSONStr)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(notificationInfoJSONStr);
			String key = jsonObject.getString("key");
			// Every update overwrites the clock with the server time it carries, whatever key it
			// is for.
			gameServerTime = jsonObject.getLong("server_time");
			
			// An existing entry for the key is reused and refilled, so a repeated key updates in
			// place instead of adding a duplicate.
			NotificationMessageInfo notificationMessageInfo = m_notificationMsgInfoMap.get(key);
			if (null == notificationMessageInfo)
			{
				notificationMessageInfo = new NotificationMessageInfo();
			}
			notificationMessageInfo.setWithJSONObject(jsonObject);
			m_notificationMsgInfoMap.put(key, notificationMessageInfo);
		}
		catch (JSONException e) 
		{
			// Malformed JSON or a missing key field is only logged, and no entry is stored.
			e.printStackTrace();
		}
	}
	
	public void removeNotificationMessageInfo(String key)
	{
		m_notificationMsgInfoMap.remove(key);
	}
	
	@Override
	public void onDestroy()
	{
		if (null != messageThread)
			messageThread.isRunning = false;
		super.onDestroy();
	}
	
	class MessageThread extends Thread
	{
		public volatile boolean isRunning = true;
		long perTimeOffset = 1000;
		public void run()
		{
			while(isRunning)
			{
				try
				{
					for(Map.Entry<String, NotificationMessageInfo> entry : m_notificationMsgInfoMap.entrySet()) 
					{
						NotificationMessageInfo notificationMessageInfo = entry.getValue();
						
						// The comparison is strict: with clock 5000 and next action 5000 nothing
						// fires until the next tick makes the clock 6000.
						if (gameServerTime > notificationMessageInfo.getNextActionTime())
						{
							m_needRemovedMsgInfoArray.add(notificationMessageInfo);
							GameHelper.showNotification(NotificationService.this, notificationMessageInfo.getTitle(), notificationMessageInfo.getDesc(), notificationMessageInfo.getKey());
						}
					}
					
					while (m_needRemovedMsgInfoArray.size() > 0)
					{
						NotificationMessageInfo notificationMessageInfo = m_needRemovedMsgInfoArray.remove(0);
						m_notificationMsgInfoMap.remove(notificationMessageInfo.getKey());
					}
					
					// Locks the service so the tick cannot interleave with the synchronized add
					// and setGameTime calls.
					synchronized (NotificationService.this) {
						gameServerTime += perTimeOffset;
					}
					// The clock advances 1000 for each sleep of about 1000 ms, so it follows
					// elapsed milliseconds, apart from the time the loop itself takes.
					sleep(perTimeOffset);
				} 
				catch (InterruptedException e){
					// An interrupt only moves on to the next loop check; stopping depends on
					// isRunning.
					e.printStackTrace();
				}
			}
		}
	}
	
	public long getGameTime() {
		return gameServerTime;
	}
	
	public synchronized void setGameTime(long gameTime) {
		gameServerTime = gameTime;
	}
}
