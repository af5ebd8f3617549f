/*
 * Adds three billing calls to the plugin lifecycle: registering a product, querying products and
 * trying a purchase.
 */
package com.ZalreNix.lib;

/**
 * Billing calls that ZalreNixBillingCore forwards.
 */
public interface ZalreNixBillingPlugin extends ZalreNixPlugin {

    void addProduct(String pProductID, String pCode, String pTitle, String pDesc, float pPrice);

    void queryProducts(String pSkuIds);

    void tryPurchase(String pProductCode, String pExData);
}
