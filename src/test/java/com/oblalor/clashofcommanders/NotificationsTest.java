/*
 * Exercises local and remote notifications. The engine adds, updates and removes JSON entries in
 * NotificationService through static calls; a worker thread in the service keeps a game time
 * seeded from server_time and posts each entry whose next_action_time has passed, but only while
 * the app is paused. Because that worker runs on its own thread, tests wait in real time with
 * awaitGameTime. Remote messages go through MyFirebaseMessagingService: type 0 forwards a command
 * to the engine and type 1 posts a notification.
 */
package com.oblalor.clashofcommanders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.oblalor.clashofcommanders.messaging.MyFirebaseMessagingService;

import java.util.Collections;

import org.cocos2dx.lib.ShadowWar2RevolutionMainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Local notifications through NotificationService, and remote messages. */
public class NotificationsTest extends AppTest
{
	/**
	 * server_time 10000 seeds the game time and next_action_time 11500 puts the entry due 1500
	 * game-time units later.
	 */
	private static final String BUILD1 = "{\"key\":\"build1\",\"server_time\":10000,\"title\":\"Done\",\"desc\":\"Barracks ready\",\"next_action_time\":11500}";
	
	private StatusBarNotification[] posted()
	{
		return ((NotificationManager) start.app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
	}
	
	/** Waits, on the service's real-time clock, until its game time has passed the given time. */
	private void awaitGameTime(long time) throws InterruptedException
	{
		// Polls at most 60 times, 100 ms apart, then sleeps another 200 ms so the worker has a
		// turn to post after the time is crossed.
		for (int i = 0; i < 60 && start.service.get().getGameTime() <= time; i++)
			Thread.sleep(100);
		Thread.sleep(200);
	}
	
	@Test
	public void entryIsShownOnceItsTimePassesWhileInBackground() throws InterruptedException
	{
		War2RevolutionMainActivity.addOrUpdateNotificationMessageInfo(BUILD1);
		// Pausing before the entry comes due is what lets the worker post it; the notification's
		// tag is the entry's key.
		start.pause();
		awaitGameTime(13000);
		StatusBarNotification[] posted = posted();
		assertEquals(1, posted.length);
		assertEquals("build1", posted[0].getTag());
		assertEquals("Done", posted[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Barracks ready", posted[0].getNotification().extras.getString(Notification.EXTRA_TEXT));
	}
	
	@Test
	public void noneIsShownWhileTheAppIsInFront() throws InterruptedException
	{
		War2RevolutionMainActivity.addOrUpdateNotificationMessageInfo(BUILD1);
		// The entry comes due while the app is in front, and pausing afterwards does not bring it
		// back: nothing is posted later.
		awaitGameTime(12000);
		start.pause();
		awaitGameTime(13000);
		assertEquals(0, posted().length);
	}
	
	@Test
	public void removedEntryIsNotShown() throws InterruptedException
	{
		War2RevolutionMainActivity.addOrUpdateNotificationMessageInfo(BUILD1);
		// Removing by key before the due time leaves nothing to post.
		War2RevolutionMainActivity.removeNotificationMessasgeInfo("build1");
		start.pause();
		awaitGameTime(12000);
		assertEquals(0, posted().length);
	}
	
	@Test
	public void sameKeyUpdatesTheEntryAndBadJsonChangesNothing() throws InterruptedException
	{
		War2RevolutionMainActivity.addOrUpdateNotificationMessageInfo("{\"key\":\"build1\",\"server_time\":10000,\"title\":\"Old\",\"next_action_time\":90000}");
		// The same key replaces the first entry, so title "Done" and time 11500 win over "Old" and
		// 90000.
		War2RevolutionMainActivity.addOrUpdateNotificationMessageInfo(BUILD1);
		// With no key the entry is ignored, and its server_time of 500000 is not applied, as the
		// assert below checks.
		War2RevolutionMainActivity.addOrUpdateNotificationMessageInfo("{\"server_time\":500000,\"title\":\"No key\",\"next_action_time\":0}");
		// Without server_time this entry is not kept, even though a next_action_time of 0 would
		// already be due.
		War2RevolutionMainActivity.addOrUpdateNotificationMessageInfo("{\"key\":\"build2\",\"title\":\"No time\",\"next_action_time\":0}");
		assertTrue(start.service.get().getGameTime() < 500000);
		start.pause();
		awaitGameTime(12000);
		StatusBarNotification[] posted = posted();
		assertEquals(1, posted.length);
		assertEquals("Done", posted[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
	}
	
	@Test
	public void aSecondStartStopsThePreviousWorker() throws InterruptedException
	{
		// Collects the workers running before the second start command; each must end within three
		// seconds, so a new start replaces the worker instead of adding one.
		Thread[] workers = Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread instanceof NotificationService.MessageThread).toArray(Thread[]::new);
		start.service.startCommand(0, 2);
		for (Thread worker : workers)
		{
			worker.join(3000);
			assertFalse(worker.isAlive());
		}
	}
	
	private static void deliver(String... data)
	{
		// Builds a messaging-event intent from key and value pairs, runs the service once and
		// idles so that posted engine calls arrive.
		Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
		for (int i = 0; i < data.length; i += 2)
			intent.putExtra(data[i], data[i + 1]);
		Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
		AppStart.idle();
	}
	
	@Test
	public void remoteCommandReachesTheEngineUnlessNoActivityIsRegistered()
	{
		// Type 0 forwards command and param to the engine as JSON in command 11.
		deliver("type", "0", "command", "5", "param", "p");
		assertEquals(Collections.singletonList("{\"command\":5,\"param\":\"p\"}"), ShadowWar2RevolutionMainActivity.received(11));
		
		// Closing destroys the activity; the record is cleared, and the same message then reaches
		// no engine at all.
		start.close();
		ShadowWar2RevolutionMainActivity.clear();
		deliver("type", "0", "command", "5", "param", "p");
		assertTrue(ShadowWar2RevolutionMainActivity.received().isEmpty());
	}
	
	@Test
	public void remoteNotificationIsShownInBackgroundAndClearedOnResume()
	{
		start.pause();
		// Type 1 while paused posts a notification tagged with the tag field, using title and body
		// as its texts.
		deliver("type", "1", "title", "Attack", "body", "Your base is under attack", "tag", "raid");
		StatusBarNotification[] posted = posted();
		assertEquals(1, posted.length);
		assertEquals("raid", posted[0].getTag());
		assertEquals("Attack", posted[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your base is under attack", posted[0].getNotification().extras.getString(Notification.EXTRA_TEXT));
		
		// Resuming clears the notifications posted while in the background.
		start.resume();
		assertEquals(0, posted().length);
	}
}
