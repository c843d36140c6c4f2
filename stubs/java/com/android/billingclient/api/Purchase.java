/*
 * Stand-in for a Play Billing purchase, read from its JSON ("productId", "purchaseToken") and
 * kept with its signature.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
	private final String mOriginalJson;
	private final String mSignature;
	private final JSONObject mParsedJson;
	
	public Purchase(String originalJson, String signature) throws JSONException
	{
		mOriginalJson = originalJson;
		mSignature = signature;
		mParsedJson = new JSONObject(originalJson);
	}
	
	public List<String> getSkus()
	{
		return Collections.singletonList(mParsedJson.optString("productId"));
	}
	
	public String getSignature()
	{
		return mSignature;
	}
	
	public String getOriginalJson()
	{
		return mOriginalJson;
	}
	
	public String getPurchaseToken()
	{
		return mParsedJson.optString("purchaseToken");
	}
}
