package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store app on the Robolectric device: a plain in-app billing service (API
 * version 3, behind the stand-in AIDL IInAppBillingService) with its purchase screen. install()
 * puts the package com.android.vending, labelled "Google Play Store", on the device and binds the
 * billing intent to a new, empty store. The catalogue comes from addProduct. The purchase screen
 * answers unpaid (RESULT_CANCELED) unless a test's own payWith call gives it the private key the
 * test made; then the purchase is owned until consumed, and purchase data is signed with that key.
 */
public class PlayStore extends IInAppBillingService.Stub implements Application.ActivityLifecycleCallbacks {
	private static final String PACKAGE = "com.android.vending";
	private static PlayStore mStore = null;

	/**
	 * Product JSON by sku, as the details are answered.
	 */
	private final Map<String, String> mCatalogue = new LinkedHashMap<String, String>();
	/**
	 * Purchase JSON by sku, and the sku by purchase token, of what the user owns.
	 */
	private final Map<String, String> mOwned = new LinkedHashMap<String, String>();
	private final Map<String, String> mTokens = new HashMap<String, String>();
	private PrivateKey mPayKey = null;
	private int mOrders = 0;
	/**
	 * The resumed activity: the purchase screen answers the one that started it.
	 */
	private Activity mFront = null;

	/**
	 * Installs the store on the device, with an empty catalogue, nothing owned and unpaid.
	 */
	public static void install() {
		mStore = new PlayStore();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACKAGE;
		info.applicationInfo.nonLocalizedLabel = "Google Play Store";
		shadowOf(app.getPackageManager()).installPackage(info);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(PACKAGE);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(PACKAGE, PlayStore.class.getName()), mStore);
		app.registerActivityLifecycleCallbacks(mStore);
	}

	public static void addProduct(String pSku, String pTitle, String pDescription, String pPrice) {
		synchronized (mStore) {
			mStore.mCatalogue.put(pSku, json("productId", pSku, "type", "inapp", "title", pTitle,
					"description", pDescription, "price", pPrice));
		}
	}

	/**
	 * From now on the purchase screen answers paid, signing with pKey.
	 */
	public static void payWith(PrivateKey pKey) {
		synchronized (mStore) {
			mStore.mPayKey = pKey;
		}
	}

	@Override
	public int isBillingSupported(int pApiVersion, String pPackageName, String pType) {
		return pApiVersion == 3 && "inapp".equals(pType) ? 0 : 3;
	}

	@Override
	public synchronized Bundle getSkuDetails(int pApiVersion, String pPackageName, String pType, Bundle pSkus) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : pSkus.getStringArrayList("ITEM_ID_LIST")) {
			if (mCatalogue.containsKey(sku)) {
				details.add(mCatalogue.get(sku));
			}
		}
		Bundle answer = answer(0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public synchronized Bundle getBuyIntent(int pApiVersion, String pPackageName, String pSku, String pType,
			String pPayload) {
		if (!mCatalogue.containsKey(pSku)) {
			return answer(4);
		}
		if (mOwned.containsKey(pSku)) {
			return answer(7);
		}
		int order = ++mOrders;
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE).putExtra("sku", pSku);
		PendingIntent pending = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), order, screen,
				PendingIntent.FLAG_IMMUTABLE);
		// The screen shows once the caller has started it, and answers right away.
		new Handler(Looper.getMainLooper()).post(() -> showScreen(pending, json("orderId", "GPA.0000-" + order,
				"packageName", pPackageName, "productId", pSku, "purchaseTime", System.currentTimeMillis(),
				"purchaseState", 0, "developerPayload", pPayload, "purchaseToken", "token-" + order)));
		Bundle answer = answer(0);
		answer.putParcelable("BUY_INTENT", pending);
		return answer;
	}

	@Override
	public synchronized Bundle getPurchases(int pApiVersion, String pPackageName, String pType, String pContinueToken) {
		ArrayList<String> signatures = new ArrayList<String>();
		for (String purchase : mOwned.values()) {
			signatures.add(sign(purchase));
		}
		Bundle answer = answer(0);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(mOwned.values()));
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public synchronized int consumePurchase(int pApiVersion, String pPackageName, String pToken) {
		String sku = mTokens.remove(pToken);
		if (sku == null) {
			return 8;
		}
		mOwned.remove(sku);
		return 0;
	}

	/**
	 * The purchase screen: if pScreen is what the front activity started, answers it, paid or not.
	 */
	private void showScreen(PendingIntent pScreen, String pPurchase) {
		ShadowActivity.IntentSenderRequest request = mFront == null ? null : shadowOf(mFront).getLastIntentSenderRequest();
		if (request == null || !request.intentSender.equals(pScreen.getIntentSender())) {
			return;
		}
		Intent data = null;
		synchronized (this) {
			if (mPayKey != null) {
				String sku = field(pPurchase, "productId");
				mOwned.put(sku, pPurchase);
				mTokens.put(field(pPurchase, "purchaseToken"), sku);
				data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", pPurchase)
						.putExtra("INAPP_DATA_SIGNATURE", sign(pPurchase));
			}
		}
		shadowOf(mFront).callOnActivityResult(request.requestCode,
				data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
	}

	private String sign(String pData) {
		try {
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(mPayKey);
			signer.update(pData.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signer.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Bundle answer(int pResponse) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", pResponse);
		return answer;
	}

	/**
	 * A JSON object text from key, value pairs.
	 */
	private static String json(Object... pPairs) {
		try {
			JSONObject json = new JSONObject();
			for (int i = 0; i < pPairs.length; i += 2) {
				json.put((String) pPairs[i], pPairs[i + 1]);
			}
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The string value of pKey in the JSON text pJson.
	 */
	private static String field(String pJson, String pKey) {
		try {
			return new JSONObject(pJson).getString(pKey);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onActivityResumed(Activity pActivity) {
		mFront = pActivity;
	}

	@Override
	public void onActivityCreated(Activity pActivity, Bundle pState) {
	}

	@Override
	public void onActivityStarted(Activity pActivity) {
	}

	@Override
	public void onActivityPaused(Activity pActivity) {
	}

	@Override
	public void onActivityStopped(Activity pActivity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity pActivity, Bundle pState) {
	}

	@Override
	public void onActivityDestroyed(Activity pActivity) {
	}
}
