package com.oblalor.clashofcommanders;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Instant;

import org.cocos2dx.lib.ShadowWar2RevolutionMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The start: launches the app under Robolectric as Android would. It does the system's part (sets
 * the wall clock, which Robolectric starts near 0; grants the install-time permissions; creates and
 * starts NotificationService and hands its binder to the activity's bindService), then builds
 * War2RevolutionMainActivity (create, start, resume, visible).
 */
public final class AppStart
{
	public final Application app = RuntimeEnvironment.getApplication();
	public final ServiceController<NotificationService> service;
	public final ActivityController<War2RevolutionMainActivity> controller;
	public final War2RevolutionMainActivity activity;
	private boolean resumed = true;
	
	private AppStart()
	{
		ShadowWar2RevolutionMainActivity.clear();
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		shadowOf(app).grantPermissions(permission.WAKE_LOCK, permission.ACCESS_NETWORK_STATE, permission.INTERNET);
		service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class), service.get().onBind(null));
		controller = Robolectric.buildActivity(War2RevolutionMainActivity.class).create().start().resume().visible();
		activity = controller.get();
		idle();
	}
	
	public static AppStart launch()
	{
		return new AppStart();
	}
	
	/** Runs what is waiting on the main looper. */
	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** The app goes to the background. */
	public void pause()
	{
		controller.pause();
		resumed = false;
	}
	
	/** The app comes back to the front. */
	public void resume()
	{
		controller.resume();
		resumed = true;
	}
	
	/** Ends the activity and the service, so that no service thread outlives the test. */
	public void close()
	{
		if (activity.isDestroyed())
			return;
		if (resumed)
			controller.pause();
		controller.stop().destroy();
		service.destroy();
	}
	
	/** What the screen holds: each view of the content, and its text if it has one. */
	public String screen()
	{
		StringBuilder out = new StringBuilder();
		describe(activity.getWindow().getDecorView().findViewById(android.R.id.content), "", out);
		return out.toString();
	}
	
	private static void describe(View view, String indent, StringBuilder out)
	{
		out.append(indent).append(view.getClass().getSimpleName());
		if (view instanceof TextView)
			out.append(" \"").append(((TextView) view).getText()).append('"');
		out.append(" ").append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
	}
}
