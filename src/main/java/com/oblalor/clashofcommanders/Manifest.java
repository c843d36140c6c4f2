/*
 * Holds the full name of the app's C2D_MESSAGE permission as a constant in a nested permission
 * class.
 */
package com.oblalor.clashofcommanders;

public final class Manifest
{	
	public static final class permission
	{
    	public static final String C2D_MESSAGE="com.oblalor.clashofcommanders.permission.C2D_MESSAGE";
    }
}
