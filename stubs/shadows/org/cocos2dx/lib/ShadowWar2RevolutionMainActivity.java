/*
 * Stand-in for the engine's native library (libcocos2dlua is not built here): a Robolectric shadow
 * whose SendCommand takes the engine's place. It prints each command that it receives and keeps
 * them in order, for whatever drives the engine's part to read.
 */
package org.cocos2dx.lib;

import com.oblalor.clashofcommanders.War2RevolutionMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(War2RevolutionMainActivity.class)
public class ShadowWar2RevolutionMainActivity extends ShadowActivity
{
	private static final List<String> sReceived = new ArrayList<String>();
	
	@Implementation
	public int SendCommand(int command, String param)
	{
		System.out.println("engine received " + command + ": " + param);
		sReceived.add(command + ":" + param);
		return 0;
	}
	
	/** Every command received, as "command:param", in order. */
	public static List<String> received()
	{
		return sReceived;
	}
	
	/** The params of one command, in order. */
	public static List<String> received(int command)
	{
		List<String> params = new ArrayList<String>();
		for (String line : sReceived)
			if (line.startsWith(command + ":"))
				params.add(line.substring(line.indexOf(':') + 1));
		return params;
	}
	
	public static void clear()
	{
		sReceived.clear();
	}
}
