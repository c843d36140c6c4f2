package com.oblalor.start;

import java.security.Permission;

/**
 * Stops System.exit, which the app calls on its quit paths and which would end the test run. It
 * lies outside the app's package, which Robolectric instruments.
 */
public final class ExitGuard
{
	/** Runs the action, and tells whether it called System.exit, which is stopped here. */
	@SuppressWarnings("removal")
	public static boolean exits(Runnable action)
	{
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}
			
			@Override
			public void checkExit(int status)
			{
				throw new ExitCalled();
			}
		});
		try {
			action.run();
			return false;
		} catch (ExitCalled e) {
			return true;
		} finally {
			System.setSecurityManager(null);
		}
	}
	
	private static class ExitCalled extends SecurityException
	{
	}
}
