/*
 * Stand-in for a Play Billing product, read from its JSON ("productId", "price").
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
	private final String mOriginalJson;
	private final JSONObject mParsedJson;
	
	public SkuDetails(String originalJson) throws JSONException
	{
		mOriginalJson = originalJson;
		mParsedJson = new JSONObject(originalJson);
	}
	
	public String getSku()
	{
		return mParsedJson.optString("productId");
	}
	
	public String getPrice()
	{
		return mParsedJson.optString("price");
	}
	
	public String getOriginalJson()
	{
		return mOriginalJson;
	}
}
