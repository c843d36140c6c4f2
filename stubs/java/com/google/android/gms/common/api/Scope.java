/*
 * Stand-in for a Google API access scope; the stand-in sign-in grants every scope it is asked for.
 */
package com.google.android.gms.common.api;

public final class Scope
{
	public Scope(String name)
	{
	}
}
