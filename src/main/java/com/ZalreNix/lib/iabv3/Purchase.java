package com.ZalreNix.lib.iabv3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: its JSON exactly as received and the signature
 * over that JSON. IabHelper makes one only after the signature has been checked.
 */
public class Purchase {
	final String mSku;
	final String mToken;
	private final String mOriginalJson;
	private final String mSignature;

	Purchase(String pJson, String pSignature) throws JSONException {
		JSONObject json = new JSONObject(pJson);
		mSku = json.getString("productId");
		mToken = json.optString("purchaseToken");
		mOriginalJson = pJson;
		mSignature = pSignature;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
