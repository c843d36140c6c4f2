package com.oblalor.clashofcommanders;

import org.json.JSONObject;

/**
 * One pending local notification, filled from the engine's JSON, whose "key" the service has read;
 * the other fields read as empty or 0 when missing.
 */
public class NotificationMessageInfo
{
	private String key;
	private String title;
	private String desc;
	private long nextActionTime;
	
	public void setWithJSONObject(JSONObject jsonObject)
	{
		key = jsonObject.optString("key");
		title = jsonObject.optString("title");
		desc = jsonObject.optString("desc");
		nextActionTime = jsonObject.optLong("next_action_time");
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getDesc()
	{
		return desc;
	}
	
	public long getNextActionTime()
	{
		return nextActionTime;
	}
}
