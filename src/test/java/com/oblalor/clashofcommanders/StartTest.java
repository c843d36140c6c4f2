/*
 * Checks the app's state right after launch: the main activity registers itself with the
 * application and as the singleton, requests storage and phone-state permissions, starts and binds
 * a service, holds a wake lock and shows the Lua GL view's edit text.
 */
package com.oblalor.clashofcommanders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;

import org.cocos2dx.lib.ShadowWar2RevolutionMainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

/** The app launches, and this prints what the screen holds and what the engine received. */
public class StartTest extends AppTest
{
	@Test
	public void launches()
	{
		System.out.println("Screen:\n" + start.screen());
		// Only printed; no assertion below depends on what the engine shadow recorded.
		System.out.println("Engine received: " + ShadowWar2RevolutionMainActivity.received());
		
		War2RevolutionMainActivity activity = start.activity;
		assertSame(activity, ((War2RevolutionApplication) start.app).getMainActivity());
		assertSame(activity, War2RevolutionMainActivity.getInstance());
		// Checks only the latest permission request, and the names must come in this order.
		assertArrayEquals(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertNotNull(shadowOf(start.app).getNextStartedService());
		assertEquals(1, shadowOf(start.app).getBoundServiceConnections().size());
		// Robolectric gives the most recently created wake lock, so a later one would be the one
		// checked.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		assertTrue(activity.getGLSurfaceView() instanceof LuaGLSurfaceView);
		assertTrue(activity.getGLSurfaceView().getCocos2dxEditText().isShown());
	}
}
