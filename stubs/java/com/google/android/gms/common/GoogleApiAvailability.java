/*
 * Stand-in for Google Play services' availability check: Play services are reported available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability
{
	private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();
	
	public static GoogleApiAvailability getInstance()
	{
		return sInstance;
	}
	
	public int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}
	
	public boolean isUserResolvableError(int errorCode)
	{
		return errorCode != ConnectionResult.SUCCESS;
	}
}
