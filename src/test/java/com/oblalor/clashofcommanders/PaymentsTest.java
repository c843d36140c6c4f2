/*
 * Runs Play Billing through the engine's static calls. Before each test gem1 is listed in the
 * "billing_store" preferences, which decide the products the store knows. Purchases come back to
 * the engine as command 7 and detail lists as command 6. Without ShadowPaidBillingClient a
 * purchase flow never pays; with it, the flow ends in an owned purchase that consume removes.
 */
package com.oblalor.clashofcommanders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ShadowPaidBillingClient;

import java.time.Duration;
import java.util.Collections;

import org.cocos2dx.lib.ShadowWar2RevolutionMainActivity;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Payments through the Play Billing stand-in. */
public class PaymentsTest extends AppTest
{
	private static final String GEM1 = "{\"sku\":\"gem1\",\"order_id\":\"o1\"}";
	
	@Before
	public void listGem1()
	{
		// Only gem1 is listed, with its price, so a request that also names gem2 gets gem1 back
		// alone.
		start.app.getSharedPreferences("billing_store", Context.MODE_PRIVATE).edit().putString("products", "{\"gem1\":\"$0.99\"}").commit();
	}
	
	@Test
	public void initConnectsAndReportsNoPurchaseWhenNoneIsOwned()
	{
		War2RevolutionMainActivity.initPaymentConfig("key");
		assertTrue(War2RevolutionMainActivity.enablePay());
		// With nothing owned, connecting reports no purchase, so command 7 stays empty.
		assertTrue(received(7).isEmpty());
	}
	
	@Test
	public void initReportsAnOwnedPurchase() throws JSONException
	{
		// A purchase owned before init is reported when the client connects: signature, original
		// JSON and token, under the keys as they stand here.
		Purchase purchase = ShadowPaidBillingClient.pay(start.app, "gem1");
		War2RevolutionMainActivity.initPaymentConfig("key");
		JSONObject data = JSON.parseObject(received(7).get(0));
		assertEquals("signature-gem1", data.getString("signature"));
		assertEquals(purchase.getOriginalJson(), data.getString("orginalJson"));
		assertEquals(purchase.getPurchaseToken(), data.getString("token"));
	}
	
	@Test
	public void detailListHasTheListedProducts()
	{
		War2RevolutionMainActivity.initPaymentConfig("key");
		// The query names gem1 and gem2, but only the listed gem1 comes back with its price, and
		// purchase_array is empty since nothing is owned.
		War2RevolutionMainActivity.requestPayDetailList("{\"query_detail\":true,\"sku_array\":[\"gem1\",\"gem2\"]}");
		JSONObject data = JSON.parseObject(received(6).get(0));
		assertEquals(JSON.parseArray("[{\"productId\":\"gem1\",\"price\":\"$0.99\"}]"), data.getJSONArray("sku_detail_array"));
		assertTrue(data.getJSONArray("purchase_array").isEmpty());
	}
	
	@Test
	public void unpaidPurchaseFails()
	{
		War2RevolutionMainActivity.initPaymentConfig("key");
		// The store never pays in this test, so the flow ends with command 7 carrying "failed".
		War2RevolutionMainActivity.launchPurchaseFlow(GEM1);
		assertEquals(Collections.singletonList("failed"), received(7));
	}
	
	@Test
	@Config(shadows = ShadowPaidBillingClient.class)
	public void paidPurchaseReturnsItsDataAndIsConsumed()
	{
		War2RevolutionMainActivity.initPaymentConfig("key");
		War2RevolutionMainActivity.launchPurchaseFlow(GEM1);
		JSONObject data = JSON.parseObject(received(7).get(0));
		assertEquals("gem1", JSON.parseObject(data.getString("orginalJson")).getString("productId"));
		
		// consume takes a JSON array of objects with a token; once the purchase is consumed, a
		// fresh init finds nothing owned and sends no command 7.
		War2RevolutionMainActivity.consume("[{\"token\":\"" + data.getString("token") + "\"}]");
		AppStart.idle();
		assertTrue(War2RevolutionMainActivity.enablePay());
		ShadowWar2RevolutionMainActivity.clear();
		War2RevolutionMainActivity.initPaymentConfig("key");
		assertTrue(received(7).isEmpty());
	}
	
	@Test
	public void consumingATokenNotOwnedReconnects()
	{
		War2RevolutionMainActivity.initPaymentConfig("key");
		// Consuming an unknown token drops the connection, so enablePay is false until the
		// reconnect runs on the looper about two seconds later.
		War2RevolutionMainActivity.consume("[{\"token\":\"not-owned\"}]");
		assertFalse(War2RevolutionMainActivity.enablePay());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(War2RevolutionMainActivity.enablePay());
	}
	
	@Test
	public void payCallsDoNothingBeforeInit()
	{
		// Before initPaymentConfig none of the three calls reaches the engine.
		War2RevolutionMainActivity.requestPayDetailList("{\"query_detail\":true,\"sku_array\":[\"gem1\"]}");
		War2RevolutionMainActivity.launchPurchaseFlow(GEM1);
		War2RevolutionMainActivity.consume("[{\"token\":\"not-owned\"}]");
		AppStart.idle();
		assertTrue(ShadowWar2RevolutionMainActivity.received().isEmpty());
	}
}
