/*
 * Stand-in for Firebase instance ids (Firebase's servers are not reached here): this install's
 * registration token is made once and kept for the process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId
{
	private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
	
	private final String mToken = UUID.randomUUID().toString();
	
	public static FirebaseInstanceId getInstance()
	{
		return sInstance;
	}
	
	public String getToken()
	{
		return mToken;
	}
}
