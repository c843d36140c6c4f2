/*
 * Stand-in for the Google sign-in client: its intent names the sign-in screen.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient
{
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
	
	GoogleSignInClient()
	{
	}
	
	public Intent getSignInIntent()
	{
		return new Intent(ACTION_SIGN_IN);
	}
}
