package com.oblalor.clashofcommanders;

import android.app.Application;

/**
 * Keeps the running main activity, or null, for the services that hand it messages and tokens.
 */
public class War2RevolutionApplication extends Application
{
	private War2RevolutionMainActivity m_mainActivity = null;
	
	public void setMainActivity(War2RevolutionMainActivity mainActivity)
	{
		m_mainActivity = mainActivity;
	}
	
	public War2RevolutionMainActivity getMainActivity()
	{
		return m_mainActivity;
	}
}
