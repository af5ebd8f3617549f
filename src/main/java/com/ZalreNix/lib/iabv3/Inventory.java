package com.ZalreNix.lib.iabv3;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an inventory query found: the details of the asked products, by sku in the service's
 * order, and the owned purchases whose signature checked out, by sku.
 */
public class Inventory {
	final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
	final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	public Map<String, SkuDetails> getAllSku() {
		return mSkuMap;
	}
}
