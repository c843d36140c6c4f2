/*
 * Stand-in for a Play Billing result (see BillingClient).
 */
package com.android.billingclient.api;

public final class BillingResult
{
	private final int mResponseCode;
	
	BillingResult(int responseCode)
	{
		mResponseCode = responseCode;
	}
	
	public int getResponseCode()
	{
		return mResponseCode;
	}
	
	public String getDebugMessage()
	{
		return "stand-in store";
	}
}
