/*
 * Stand-in for Play Billing purchase flow parameters (see BillingClient).
 */
package com.android.billingclient.api;

public final class BillingFlowParams
{
	final SkuDetails mSkuDetails;
	
	private BillingFlowParams(SkuDetails skuDetails)
	{
		mSkuDetails = skuDetails;
	}
	
	public static Builder newBuilder()
	{
		return new Builder();
	}
	
	public static final class Builder
	{
		private SkuDetails mSkuDetails;
		
		public Builder setSkuDetails(SkuDetails skuDetails)
		{
			mSkuDetails = skuDetails;
			return this;
		}
		
		/**
		 * The id is dropped here, while Play Billing attaches it to the purchase.
		 */
		public Builder setObfuscatedAccountId(String accountId)
		{
			return this;
		}
		
		public Builder setObfuscatedProfileId(String profileId)
		{
			return this;
		}
		
		public BillingFlowParams build()
		{
			return new BillingFlowParams(mSkuDetails);
		}
	}
}
