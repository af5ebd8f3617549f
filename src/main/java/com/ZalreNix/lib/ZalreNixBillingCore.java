/*
 * Static entry points that find a billing plugin by its type name and forward calls to it. Each
 * lookup asks ZalreNixComponents for the "Billing" component of the given type, and an unknown
 * type makes the call return silently. initPlugin, queryProducts and tryPurchase are run on the UI
 * thread through runOnUiThread. addProduct runs directly on the caller's thread.
 */
package com.ZalreNix.lib;

public class ZalreNixBillingCore {

    private ZalreNixBillingCore() {
    }

    public static void initPlugin(String type, final String params) {
        // The lookup returns null when no Billing component of this type is registered.
        final ZalreNixBillingPlugin pBilling = (ZalreNixBillingPlugin) ZalreNixComponents.getInstance().getComponent("Billing", type);
        if (pBilling == null)
            return;

        // runOnUiThread runs at once when already on the UI thread and otherwise queues the call,
        // so it may finish after this method returns.
        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pBilling.initPlugin(params);
            }
        });
    }

    public static void queryProducts(String type, final String skuids) {
        final ZalreNixBillingPlugin pBilling = (ZalreNixBillingPlugin) ZalreNixComponents.getInstance().getComponent("Billing", type);
        if (pBilling == null)
            return;

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pBilling.queryProducts(skuids);
            }
        });
    }

    public static void addProduct(String type, String productId, String name, String desc, String price, float amount) {
        ZalreNixBillingPlugin pBilling = (ZalreNixBillingPlugin) ZalreNixComponents.getInstance().getComponent("Billing", type);
        if (pBilling == null)
            return;
        // Called directly on the caller's thread, unlike the other forwarded calls.
        pBilling.addProduct(productId, name, desc, price, amount);
    }

    public static void tryPurchase(String type, final String sku, final String Extra) {
        final ZalreNixBillingPlugin pBilling = (ZalreNixBillingPlugin) ZalreNixComponents.getInstance().getComponent("Billing", type);
        if (pBilling == null)
            return;

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread; the purchase result is not returned here.
                pBilling.tryPurchase(sku, Extra);
            }
        });
    }
}
