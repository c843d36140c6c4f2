/*
 * Stand-in for a Firebase Cloud Messaging message, made from the extras that the host delivers.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage
{
	private final Map<String, String> mData = new HashMap<String, String>();
	
	RemoteMessage(Bundle extras)
	{
		if (extras != null)
			for (String key : extras.keySet())
				mData.put(key, extras.getString(key));
	}
	
	public Map<String, String> getData()
	{
		return mData;
	}
}
