/*
 * Stand-in for Play Billing product query parameters (see BillingClient); the store sells in-app
 * products alone.
 */
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams
{
	final List<String> mSkus;
	
	private SkuDetailsParams(List<String> skus)
	{
		mSkus = skus;
	}
	
	public static Builder newBuilder()
	{
		return new Builder();
	}
	
	public static final class Builder
	{
		private List<String> mSkus;
		
		public Builder setSkusList(List<String> skus)
		{
			mSkus = skus;
			return this;
		}
		
		public Builder setType(String skuType)
		{
			return this;
		}
		
		public SkuDetailsParams build()
		{
			return new SkuDetailsParams(mSkus);
		}
	}
}
