/*
 * Stand-in for Play Billing consume parameters (see BillingClient).
 */
package com.android.billingclient.api;

public final class ConsumeParams
{
	final String mPurchaseToken;
	
	private ConsumeParams(String purchaseToken)
	{
		mPurchaseToken = purchaseToken;
	}
	
	public static Builder newBuilder()
	{
		return new Builder();
	}
	
	public static final class Builder
	{
		private String mPurchaseToken;
		
		public Builder setPurchaseToken(String purchaseToken)
		{
			mPurchaseToken = purchaseToken;
			return this;
		}
		
		/**
		 * A missing token stays null here, where Play Billing's build throws.
		 */
		public ConsumeParams build()
		{
			return new ConsumeParams(mPurchaseToken);
		}
	}
}
