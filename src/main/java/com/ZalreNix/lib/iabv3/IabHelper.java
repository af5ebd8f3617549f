package com.ZalreNix.lib.iabv3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Client of the Play Store's in-app billing service, API version 3, over its AIDL interface
 * IInAppBillingService: binds the service, queries products and owned purchases, runs the purchase
 * flow and consumes purchases. A purchase is only ever handed on after its signature has been
 * checked against the app's public key (RSA, SHA1withRSA, X.509 key in Base64); nothing skips
 * that check.
 */
public class IabHelper {
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final int RESPONSE_OK = 0;
	private static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	private static final int RESPONSE_ITEM_ALREADY_OWNED = 7;
	// The helper's own codes, negative so they never clash with the service's.
	private static final int REMOTE_EXCEPTION = -1001;
	private static final int BAD_RESPONSE = -1002;
	private static final int VERIFICATION_FAILED = -1003;
	private static final int SEND_INTENT_FAILED = -1004;
	private static final int USER_CANCELLED = -1005;
	private static final int UNKNOWN_PURCHASE_RESPONSE = -1006;
	private static final int MISSING_TOKEN = -1007;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * A failed step, carrying the result to report.
	 */
	private static class Failure extends Exception {
		final IabResult mResult;

		Failure(int pResponse, String pMessage) {
			super(pMessage);
			mResult = new IabResult(pResponse, pMessage);
		}
	}

	private final Context mContext;
	private final String mPublicKey;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	/**
	 * Set once the service is connected; read by the query and consume threads.
	 */
	private volatile IInAppBillingService mService = null;
	private ServiceConnection mServiceConn = null;
	/**
	 * The setup waiting for the connection; the connection reports to the latest one only.
	 */
	private OnIabSetupFinishedListener mSetupListener = null;
	private int mRequestCode = 0;
	/**
	 * Set while a purchase screen is open; its result is reported to this listener once.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener = null;

	public IabHelper(Context pContext, String pBase64PublicKey) {
		mContext = pContext.getApplicationContext();
		mPublicKey = pBase64PublicKey;
	}

	public void enableDebugLogging(boolean pEnable) {
		mDebugLog = pEnable;
	}

	/**
	 * Binds the billing service and checks that in-app items are supported. Called again once
	 * bound, it only checks again.
	 */
	public void startSetup(OnIabSetupFinishedListener pListener) {
		if (mService != null) {
			pListener.onIabSetupFinished(checkSupport());
			return;
		}
		mSetupListener = pListener;
		if (mServiceConn != null) {
			return;
		}
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName pName, IBinder pBinder) {
				mService = IInAppBillingService.Stub.asInterface(pBinder);
				if (mService == null) {
					mContext.unbindService(this);
					mServiceConn = null;
					reportSetup(new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
					return;
				}
				reportSetup(checkSupport());
			}

			@Override
			public void onServiceDisconnected(ComponentName pName) {
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		boolean bound;
		try {
			bound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			bound = false;
		}
		if (!bound) {
			mServiceConn = null;
			reportSetup(new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	private void reportSetup(IabResult pResult) {
		logDebug("Setup finished: " + pResult);
		OnIabSetupFinishedListener listener = mSetupListener;
		mSetupListener = null;
		if (listener != null) {
			listener.onIabSetupFinished(pResult);
		}
	}

	private IabResult checkSupport() {
		try {
			int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
			if (response != RESPONSE_OK) {
				return new IabResult(response, "In-app billing v3 is not supported.");
			}
			return new IabResult(RESPONSE_OK, "Setup successful.");
		} catch (RemoteException e) {
			return new IabResult(REMOTE_EXCEPTION, "Remote exception while setting up in-app billing.");
		}
	}

	/**
	 * Off the main thread, asks the service for the owned purchases and, if pQuerySkuDetails, the
	 * details of pMoreSkus; reports on the main thread.
	 */
	public void queryInventoryAsync(final boolean pQuerySkuDetails, final List<String> pMoreSkus,
			final QueryInventoryFinishedListener pListener) {
		new Thread(() -> {
			final Inventory inventory = new Inventory();
			IabResult result = new IabResult(RESPONSE_OK, "Inventory refresh successful.");
			try {
				queryPurchases(inventory, ITEM_TYPE_INAPP);
				if (pQuerySkuDetails && pMoreSkus != null) {
					querySkuDetails(inventory, pMoreSkus);
				}
			} catch (Failure e) {
				result = e.mResult;
			}
			final IabResult done = result;
			mMainHandler.post(() -> pListener.onQueryInventoryFinished(done, inventory));
		}).start();
	}

	/**
	 * Puts the owned purchases of pItemType into pInventory, leaving out any whose signature
	 * does not check out.
	 */
	private void queryPurchases(Inventory pInventory, String pItemType) throws Failure {
		try {
			Bundle owned = connected().getPurchases(API_VERSION, mContext.getPackageName(), pItemType, null);
			int response = responseOf(owned);
			if (response != RESPONSE_OK) {
				throw new Failure(response, "Error querying owned items.");
			}
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (data == null || signatures == null || signatures.size() != data.size()) {
				throw new Failure(BAD_RESPONSE, "Bad owned items list.");
			}
			for (int i = 0; i < data.size(); ++i) {
				if (verify(data.get(i), signatures.get(i))) {
					Purchase purchase = new Purchase(data.get(i), signatures.get(i));
					pInventory.mPurchaseMap.put(purchase.mSku, purchase);
				}
			}
		} catch (RemoteException e) {
			throw new Failure(REMOTE_EXCEPTION, "Remote exception while querying owned items.");
		} catch (JSONException e) {
			throw new Failure(BAD_RESPONSE, "Bad owned item JSON.");
		}
	}

	private void querySkuDetails(Inventory pInventory, List<String> pSkus) throws Failure {
		try {
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(pSkus));
			Bundle details = connected().getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
			int response = responseOf(details);
			if (response != RESPONSE_OK) {
				throw new Failure(response, "Error querying product details.");
			}
			ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
			if (list == null) {
				throw new Failure(BAD_RESPONSE, "No product details list.");
			}
			for (String json : list) {
				SkuDetails sku = new SkuDetails(json);
				pInventory.mSkuMap.put(sku.getSku(), sku);
			}
		} catch (RemoteException e) {
			throw new Failure(REMOTE_EXCEPTION, "Remote exception while querying product details.");
		} catch (JSONException e) {
			throw new Failure(BAD_RESPONSE, "Bad product details JSON.");
		}
	}

	/**
	 * Asks the service for a buy intent and starts its purchase screen; the result comes back
	 * through handleActivityResult. An item already owned is reported as response 7 with its
	 * owned, verified purchase.
	 */
	public void launchPurchaseFlow(Activity pActivity, String pSku, String pItemType, int pRequestCode,
			OnIabPurchaseFinishedListener pListener, String pPayload) {
		Purchase owned = null;
		IabResult result;
		try {
			Bundle buy = connected().getBuyIntent(API_VERSION, mContext.getPackageName(), pSku, pItemType, pPayload);
			int response = responseOf(buy);
			if (response == RESPONSE_ITEM_ALREADY_OWNED) {
				Inventory inventory = new Inventory();
				queryPurchases(inventory, pItemType);
				owned = inventory.mPurchaseMap.get(pSku);
				if (owned == null) {
					throw new Failure(VERIFICATION_FAILED, "No verified purchase of owned item " + pSku + ".");
				}
				throw new Failure(response, "Item already owned: " + pSku + ".");
			}
			if (response != RESPONSE_OK) {
				throw new Failure(response, "Unable to buy item " + pSku + ".");
			}
			PendingIntent screen = buy.getParcelable("BUY_INTENT");
			if (screen == null) {
				throw new Failure(BAD_RESPONSE, "No buy intent.");
			}
			mRequestCode = pRequestCode;
			mPurchaseListener = pListener;
			pActivity.startIntentSenderForResult(screen.getIntentSender(), pRequestCode, new Intent(), 0, 0, 0);
			return;
		} catch (Failure e) {
			result = e.mResult;
		} catch (RemoteException e) {
			result = new IabResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
		} catch (IntentSender.SendIntentException e) {
			result = new IabResult(SEND_INTENT_FAILED, "Failed to send intent.");
		}
		mPurchaseListener = null;
		logDebug("Purchase flow ended early: " + result);
		pListener.onIabPurchaseFinished(result, owned);
	}

	/**
	 * Handles the purchase screen's result for the request code of the open purchase flow;
	 * returns false for any other result.
	 */
	public boolean handleActivityResult(int pRequestCode, int pResultCode, Intent pData) {
		if (pRequestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		int response = pData == null ? BAD_RESPONSE : responseOf(pData.getExtras());
		Purchase purchase = null;
		IabResult result;
		if (pResultCode == Activity.RESULT_OK && response == RESPONSE_OK) {
			String json = pData.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = pData.getStringExtra("INAPP_DATA_SIGNATURE");
			if (!verify(json, signature)) {
				result = new IabResult(VERIFICATION_FAILED, "Purchase signature verification failed.");
			} else {
				try {
					purchase = new Purchase(json, signature);
					result = new IabResult(RESPONSE_OK, "Success.");
				} catch (JSONException e) {
					result = new IabResult(BAD_RESPONSE, "Bad purchase JSON.");
				}
			}
		} else if (pResultCode == Activity.RESULT_OK) {
			result = new IabResult(response, "Problem purchasing item.");
		} else if (pResultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(USER_CANCELLED, "User canceled.");
		} else {
			result = new IabResult(UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		}
		logDebug("Purchase finished: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Off the main thread, consumes pPurchase by its token; reports on the main thread.
	 */
	public void consumeAsync(final Purchase pPurchase, final OnConsumeFinishedListener pListener) {
		new Thread(() -> {
			IabResult result;
			try {
				if (TextUtils.isEmpty(pPurchase.mToken)) {
					throw new Failure(MISSING_TOKEN, "No token in purchase of " + pPurchase.mSku + ".");
				}
				int response = connected().consumePurchase(API_VERSION, mContext.getPackageName(), pPurchase.mToken);
				result = response == RESPONSE_OK
						? new IabResult(RESPONSE_OK, "Consumed " + pPurchase.mSku + ".")
						: new IabResult(response, "Error consuming " + pPurchase.mSku + ".");
			} catch (Failure e) {
				result = e.mResult;
			} catch (RemoteException e) {
				result = new IabResult(REMOTE_EXCEPTION, "Remote exception while consuming.");
			}
			final IabResult done = result;
			mMainHandler.post(() -> pListener.onConsumeFinished(pPurchase, done));
		}).start();
	}

	private IInAppBillingService connected() throws Failure {
		IInAppBillingService service = mService;
		if (service == null) {
			throw new Failure(RESPONSE_BILLING_UNAVAILABLE, "Billing service is not connected.");
		}
		return service;
	}

	/**
	 * The RESPONSE_CODE of a service answer; the service may leave it out for success.
	 */
	private static int responseOf(Bundle pAnswer) {
		if (pAnswer == null) {
			return BAD_RESPONSE;
		}
		Object code = pAnswer.get("RESPONSE_CODE");
		if (code == null) {
			return RESPONSE_OK;
		}
		return code instanceof Number ? ((Number) code).intValue() : BAD_RESPONSE;
	}

	/**
	 * True only if pSignature is a valid SHA1withRSA signature of pData under the public key; an
	 * empty key, data or signature is never valid.
	 */
	private boolean verify(String pData, String pSignature) {
		if (TextUtils.isEmpty(mPublicKey) || TextUtils.isEmpty(pData) || TextUtils.isEmpty(pSignature)) {
			Log.e("ccLOG", "Purchase not verified: empty key, data or signature.");
			return false;
		}
		try {
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT))));
			check.update(pData.getBytes(StandardCharsets.UTF_8));
			if (check.verify(Base64.decode(pSignature, Base64.DEFAULT))) {
				return true;
			}
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.e("ccLOG", "Purchase not verified: " + e);
			return false;
		}
		Log.e("ccLOG", "Purchase not verified: bad signature.");
		return false;
	}

	private void logDebug(String pMessage) {
		if (mDebugLog) {
			Log.d("ccLOG", pMessage);
		}
	}
}
