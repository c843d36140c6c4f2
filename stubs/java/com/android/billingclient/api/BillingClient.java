/*
 * Stand-in for Google Play Billing (a billing service is not rebuilt here). The store connects at
 * once and keeps, in the app's "billing_store" preferences, its products under "products"
 * ({"sku": "price"}) and the owned purchases under "purchases"; both are empty at first. It takes
 * no payment: every purchase flow ends in USER_CANCELED.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient
{
	public static final class BillingResponseCode
	{
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_NOT_OWNED = 8;
	}
	
	public static final class SkuType
	{
		public static final String INAPP = "inapp";
	}
	
	public static final class Builder
	{
		private final Context mContext;
		private PurchasesUpdatedListener mListener;
		
		Builder(Context context)
		{
			mContext = context;
		}
		
		public Builder enablePendingPurchases()
		{
			return this;
		}
		
		public Builder setListener(PurchasesUpdatedListener listener)
		{
			mListener = listener;
			return this;
		}
		
		public BillingClient build()
		{
			return new BillingClient(mContext, mListener);
		}
	}
	
	final SharedPreferences mStore;
	final PurchasesUpdatedListener mListener;
	
	BillingClient(Context context, PurchasesUpdatedListener listener)
	{
		mStore = context.getSharedPreferences("billing_store", Context.MODE_PRIVATE);
		mListener = listener;
	}
	
	public static Builder newBuilder(Context context)
	{
		return new Builder(context);
	}
	
	/**
	 * Setup is reported OK inside this call, while Play Billing binds its service and calls back
	 * later.
	 */
	public void startConnection(BillingClientStateListener listener)
	{
		listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}
	
	/**
	 * The type is ignored, and every stored purchase is handed back before this returns.
	 */
	public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener)
	{
		listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), readPurchases());
	}
	
	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener)
	{
		List<SkuDetails> details = new ArrayList<SkuDetails>();
		try {
			JSONObject products = new JSONObject(mStore.getString("products", "{}"));
			for (String sku : params.mSkus) {
				if (products.has(sku))
					details.add(new SkuDetails(new JSONObject().put("productId", sku).put("price", products.getString(sku)).toString()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
	}
	
	/**
	 * No purchase screen opens here: the listener gets USER_CANCELED with a null list at once, and
	 * the call still returns OK, where Play Billing shows its purchase UI.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
	{
		mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
		return new BillingResult(BillingResponseCode.OK);
	}
	
	public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener)
	{
		List<Purchase> purchases = readPurchases();
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
				purchases.remove(purchase);
				writePurchases(purchases);
				listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.mPurchaseToken);
				return;
			}
		}
		listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED), params.mPurchaseToken);
	}
	
	List<Purchase> readPurchases()
	{
		List<Purchase> purchases = new ArrayList<Purchase>();
		try {
			JSONArray stored = new JSONArray(mStore.getString("purchases", "[]"));
			for (int i = 0; i < stored.length(); i++) {
				JSONObject purchase = stored.getJSONObject(i);
				purchases.add(new Purchase(purchase.getString("originalJson"), purchase.getString("signature")));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return purchases;
	}
	
	void writePurchases(List<Purchase> purchases)
	{
		JSONArray stored = new JSONArray();
		try {
			for (Purchase purchase : purchases)
				stored.put(new JSONObject().put("originalJson", purchase.getOriginalJson()).put("signature", purchase.getSignature()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		mStore.edit().putString("purchases", stored.toString()).apply();
	}
}
