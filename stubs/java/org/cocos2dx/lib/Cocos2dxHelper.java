/*
 * Stand-in for the cocos2d-x engine's helper: the engine's writable path is the activity's files
 * folder.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper
{
	private static String sWritablePath;
	
	static void init(Activity activity)
	{
		sWritablePath = activity.getFilesDir().getAbsolutePath();
	}
	
	public static String getCocos2dxWritablePath()
	{
		return sWritablePath;
	}
}
