/*
 * Connects the plugin to in-app billing through an IabHelper. initPlugin checks for the store app
 * and builds the helper from the "PublicKey" entry of a JSON string, queryProducts runs setup and
 * then an inventory query, and tryPurchase starts a purchase flow. Results come back through three
 * listener fields: the inventory listener reports each product and caches it in the "user_info"
 * preferences, the purchase listener reports a failure or asks for consumption, and the consume
 * listener reports success. Each report is a JSON object with an "action" key, passed to the
 * activity's sendNativeNotify under the name "GooglePay". initPlugin must run first, because
 * queryProducts and tryPurchase return at once while mIsServiceInstalled is false.
 */
package com.ZalreNix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ZalreNix.lib.iabv3.IabHelper;
import com.ZalreNix.lib.iabv3.IabResult;
import com.ZalreNix.lib.iabv3.Inventory;
import com.ZalreNix.lib.iabv3.Purchase;
import com.ZalreNix.lib.iabv3.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalreNixBillingV3 implements ZalreNixBillingPlugin {
	/**
	 * Request code passed to launchPurchaseFlow; the activity result that carries it reaches the
	 * helper through handleActivityResult.
	 */
	static final int RC_REQUEST = 10110170;
	private IabHelper mHelper;
	/**
	 * Set before setup starts and cleared at the end of a successful inventory query; while it is
	 * true, further queryProducts calls are dropped.
	 */
	private boolean mIsQuerying = false;
	/**
	 * Written only by initPlugin and read as a gate by queryProducts and tryPurchase.
	 */
	private boolean mIsServiceInstalled = false;
	@Override
	public void initPlugin(String pParams) {
		mIsServiceInstalled = isGooglePlayInstalled();
		if(!mIsServiceInstalled){
			Log.d("ccLOG", "GooglePlay Service Is Not Installed.");
			return;
		}
		// When pParams is not valid JSON or has no "PublicKey" entry, the exception is printed and
		// the key keeps this default; the helper is still built below.
		String base64EncodedPublicKey = "";
		try {
			JSONObject json = new JSONObject(pParams);
			base64EncodedPublicKey = json.getString("PublicKey");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(base64EncodedPublicKey.equals("")){
			Log.d("ccLOG", "ZalreNixBillingV3 initPlugin Failed, no PublicKey.");
		}
		mHelper = new IabHelper(ZalreNixActivity.getInstance(), base64EncodedPublicKey);
		mHelper.enableDebugLogging(ZalreNixBuildConfig.BuildWithDebug());
		if(ZalreNixBuildConfig.BuildWithDebug()){
			Log.e("ccLOG", base64EncodedPublicKey);
		}
		Log.d("ccLOG", "ZalreNixBillingV3 initPlugin.");
	}

	/**
	 * Ignores every argument; product data reaches the caller only through queryProducts.
	 */
	@Override
	public void addProduct(String pProductID, String pCode, String pTitle,
			String pDesc, float pPrice) {

	}

	@Override
	public void queryProducts(final String pSkuIds) {
		if(!mIsServiceInstalled){
			return;
		}
		
		if(mIsQuerying){
			if(ZalreNixBuildConfig.BuildWithDebug()){
				Log.d("ccLOG", "ZalreNixBillingV3 is querying.");
			}
			return;
		}
		
		if(ZalreNixBuildConfig.BuildWithDebug()){
			Log.d("ccLOG", "ZalreNixBillingV3 starting setup.");
		}
		
		// Set before startSetup, so a second call made while setup is still pending is rejected by
		// the check above.
		mIsQuerying = true;
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if(ZalreNixBuildConfig.BuildWithDebug()){
				Log.d("ccLOG", "ZalreNixBillingV3 setup finished.");
				}

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					if(ZalreNixBuildConfig.BuildWithDebug()){
					Log.e("ccLOG","ZalreNixBillingV3 problem setting up in-app billing: " + result);
					}
					return;
				}

				// IAB is fully set up. Now query the details of the requested products.
				if(ZalreNixBuildConfig.BuildWithDebug()){
				Log.d("ccLOG", "ZalreNixBillingV3 setup successful. Querying inventory " + pSkuIds);
				}

				// Ids are separated by semicolons; "a;b;" gives ["a", "b"] because String.split
				// drops trailing empty strings.
				String[] split = pSkuIds.split(";");
				List<String> productList = new ArrayList<String>();
				for(int i = 0; i < split.length; ++i){
					productList.add(split[i]);
				}
				// The inventory result arrives in mGotInventoryListener, which sends the product
				// notifications.
				mHelper.queryInventoryAsync(true,productList, mGotInventoryListener);
			}
		});
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Sends one "add_product" message per product and then an end marker; the failure branch
		// returns before any message is sent.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if(ZalreNixBuildConfig.BuildWithDebug()){
				Log.d("ccLOG", "ZalreNixBillingV3 query inventory finished.");
			}

			// Is it a failure?
			if (result.isFailure()) {
				if(ZalreNixBuildConfig.BuildWithDebug()){
				Log.e("ccLOG", "ZalreNixBillingV3 failed to query inventory: " + result);
				}
				return;
			}

			Map<String, SkuDetails> mapSkuDetails = inventory.getAllSku();
			if(ZalreNixBuildConfig.BuildWithDebug()){
			Log.d("ccLOG", "ZalreNixBillingV3 query inventory was successful.");
			}

			if(ZalreNixBuildConfig.BuildWithDebug()){
			Log.d("ccLOG", "ZalreNixBillingV3 Total ["+mapSkuDetails.size()+"] products.");
			}
			// Counts products in the map's keySet order, starting at 0, so it need not match the
			// order of the ids in pSkuIds.
			int idx = 0;
			
			SharedPreferences prefs = ZalreNixActivity.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = prefs.edit();
			
			for(Object key : mapSkuDetails.keySet()){
				SkuDetails skDet = mapSkuDetails.get(key);
				
				if(ZalreNixBuildConfig.BuildWithDebug()){
					Log.d("ccLOG",
						skDet.getSku() + " " + skDet.getTitle() + " " + skDet.getDescription() + " " + skDet.getPrice());
				}
				try{
					JSONObject json = new JSONObject();
					json.put("action", "add_product");
					json.put("idx", idx);
					json.put("id", skDet.getSku());
					json.put("title", skDet.getTitle());
					json.put("desc", skDet.getDescription());
					json.put("priceStr",skDet.getPrice());
					// The numeric price is always 0.0; only priceStr carries the store's formatted
					// price.
					json.put("price", 0.0);
					ZalreNixActivity.getInstance().sendNativeNotify("GooglePay", json.toString());
					// Cached under keys made from the product id: id "gem1" writes "gem1.title",
					// "gem1.desc" and "gem1.price". These puts follow the notify call in the same
					// try block, so an exception earlier in the block skips them for that product.
					e.putString(skDet.getSku() + ".title", skDet.getTitle());
					e.putString(skDet.getSku() + ".desc", skDet.getDescription());
					e.putString(skDet.getSku() + ".price", skDet.getPrice());
				}catch (Exception ex) {
					ex.printStackTrace();	
				}
				++idx;
			}
			// All cached entries are written in one synchronous commit after the loop.
			e.commit();
			try{
				JSONObject json = new JSONObject();
				json.put("action", "add_product");
				// An idx of -1 marks the end of the product list, and it is sent even when the map
				// holds no products.
				json.put("idx", -1);
				ZalreNixActivity.getInstance().sendNativeNotify("GooglePay", json.toString());
			}catch (Exception ex) {
				ex.printStackTrace();	
			}
			
			mIsQuerying = false;
		}
	};
	
	@Override
	public void tryPurchase(String productCode,String pExData) {
		if(!mIsServiceInstalled){
			return;
		}
		Log.d("ccLOG","tryPurchase ["+productCode+"]");
		if(ZalreNixBuildConfig.BuildWithDebug()){
			Log.d("ccLOG", "Launching purchase flow for " + productCode);
		}
		// pExData is handed to the helper unchanged as the payload, and the product type is fixed
		// to "inapp".
		String payload = pExData;
		mHelper.launchPurchaseFlow(ZalreNixActivity.getInstance(), productCode, "inapp",
				RC_REQUEST, mPurchaseFinishedListener, payload);

	}

	@Override
	public void flushData() {
	}

	// Called when consumption finishes. Purchases are consumed right away,
	// so that the user can buy the item again.
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Success is reported only here, after consumption, so a purchase whose consumption fails
		// is only logged.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if(ZalreNixBuildConfig.BuildWithDebug()){
			Log.d("ccLOG", "Consumption finished.");
			}
			if (result.isSuccess()) {
				try {
					JSONObject json = new JSONObject();
					json.put("action", "purchase");
					// Result 0 marks success and carries the purchase's original JSON and its
					// signature; the purchase listener below uses 1 for a general failure and 2
					// for a cancel.
					json.put("result", 0);

					json.put("info", purchase.getOriginalJson());
					json.put("sig", purchase.getSignature());
					ZalreNixActivity.getInstance().sendNativeNotify("GooglePay", json.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(ZalreNixBuildConfig.BuildWithDebug()){
					Log.d("ccLOG", "Purchase successful.");
				}
			} else {
				if(ZalreNixBuildConfig.BuildWithDebug()){
				Log.e("ccLOG", "Error while consuming: " + result);
				}
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if(ZalreNixBuildConfig.BuildWithDebug()){
			Log.d("ccLOG", "Purchase finished.");
			}

			if (result.isFailure()) {
				if(ZalreNixBuildConfig.BuildWithDebug()){
				Log.e("ccLOG","Error purchasing: " + result.getMessage());
				}
				// Response -1005 is reported as result 2 with the info "User Canceled"; response 7
				// consumes the returned purchase, which then reports through
				// mConsumeFinishedListener; every other failure is reported as result 1 with the
				// helper's message.
				if(result.getResponse() == -1005){
					try {
						JSONObject json = new JSONObject();
						json.put("action", "purchase");
						json.put("result", 2);
						json.put("info", "User Canceled");
						json.put("sig", "");
						ZalreNixActivity.getInstance().sendNativeNotify("GooglePay", json.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(result.getResponse() == 7 ){
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}else{
					try {
						JSONObject json = new JSONObject();
						json.put("action", "purchase");
						json.put("result", 1);
						json.put("info", result.getMessage());
						json.put("sig", "");
						ZalreNixActivity.getInstance().sendNativeNotify("GooglePay", json.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return;
			}
			
			// A successful purchase is consumed straight away, and the caller hears about it only
			// from the consume listener.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	@Override
	public String getTypeName() {
		return "GooglePay";
	}

	@Override
	public String getCategory() {
		return "Billing";
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// False when no helper exists, which is the case when the store app is missing or
		// initPlugin has not run; otherwise the helper decides whether the result was its own.
		if (mHelper == null) {
			return false;
		}
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Looks up the "com.android.vending" package. The result is false when the package is not
	 * found or its label is "Market", and true for any other label.
	 */
	public static boolean isGooglePlayInstalled(){
		PackageManager pm = ZalreNixActivity.getInstance().getPackageManager();
		boolean app_installed = false;
		try{
			PackageInfo info = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
			String label = (String) info.applicationInfo.loadLabel(pm);
			app_installed = label != null && !label.equals("Market");
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

}
