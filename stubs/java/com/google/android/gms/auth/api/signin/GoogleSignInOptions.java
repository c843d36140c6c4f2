/*
 * Stand-in for Google sign-in options; the stand-in sign-in does not read them.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignInOptions
{
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
	
	public static final class Builder
	{
		public Builder(GoogleSignInOptions options)
		{
		}
		
		public Builder requestScopes(Scope scope, Scope... scopes)
		{
			return this;
		}
		
		public Builder requestEmail()
		{
			return this;
		}
		
		public GoogleSignInOptions build()
		{
			return new GoogleSignInOptions();
		}
	}
}
