package com.oblalor.clashofcommanders;

import java.util.List;

import org.cocos2dx.lib.ShadowWar2RevolutionMainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test on the app launched as the start launches it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected AppStart start;
	
	@Before
	public void launch()
	{
		start = AppStart.launch();
	}
	
	@After
	public void close()
	{
		start.close();
	}
	
	/** The params of each command that the engine has received, once the main looper is idle. */
	protected static List<String> received(int command)
	{
		AppStart.idle();
		return ShadowWar2RevolutionMainActivity.received(command);
	}
}
