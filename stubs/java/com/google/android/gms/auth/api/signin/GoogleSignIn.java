/*
 * Stand-in for Google sign-in (a sign-in service is not rebuilt here): the signed-in account is the
 * name kept under "account" in the app's "google_sign_in" preferences. Nothing here signs in, so
 * there is none at first.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn
{
	public static GoogleSignInAccount getLastSignedInAccount(Context context)
	{
		String name = context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE).getString("account", null);
		return name == null ? null : new GoogleSignInAccount();
	}
	
	public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes)
	{
		return account != null;
	}
	
	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
	{
		return new GoogleSignInClient();
	}
}
