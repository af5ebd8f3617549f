package com.ZalreNix.lib.iabv3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the billing service describes it in its JSON; the price is the store's formatted
 * text.
 */
public class SkuDetails {
	private final String mSku;
	private final String mTitle;
	private final String mDescription;
	private final String mPrice;

	SkuDetails(String pJson) throws JSONException {
		JSONObject json = new JSONObject(pJson);
		mSku = json.getString("productId");
		mTitle = json.optString("title");
		mDescription = json.optString("description");
		mPrice = json.optString("price");
	}

	public String getSku() {
		return mSku;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getPrice() {
		return mPrice;
	}
}
