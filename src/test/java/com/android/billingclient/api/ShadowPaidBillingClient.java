package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test code alone: pays, which the stand-in store never does. With this shadow a purchase flow
 * ends in a purchase of the product that the store then owns.
 */
@Implements(BillingClient.class)
public class ShadowPaidBillingClient
{
	@RealObject
	private BillingClient realClient;
	
	/** Pays for a product: the store owns a new purchase of it. */
	public static Purchase pay(Context context, String sku) throws JSONException
	{
		BillingClient client = BillingClient.newBuilder(context).build();
		JSONObject json = new JSONObject().put("productId", sku).put("purchaseToken", UUID.randomUUID().toString());
		Purchase purchase = new Purchase(json.toString(), "signature-" + sku);
		List<Purchase> owned = client.readPurchases();
		owned.add(purchase);
		client.writePurchases(owned);
		return purchase;
	}
	
	@Implementation
	protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) throws JSONException
	{
		Purchase purchase = pay(activity, params.mSkuDetails.getSku());
		realClient.mListener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), new ArrayList<Purchase>(Collections.singletonList(purchase)));
		return new BillingResult(BillingClient.BillingResponseCode.OK);
	}
}
