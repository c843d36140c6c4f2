/*
 * Stand-in for Google Play services' connection result codes (Play services are the device's,
 * and none is here).
 */
package com.google.android.gms.common;

public final class ConnectionResult
{
	public static final int SUCCESS = 0;
}
