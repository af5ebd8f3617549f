/*
 * Stand-in for the Play Store's in-app billing service interface (API version 3), with only the
 * methods that com.ZalreNix.lib.iabv3.IabHelper calls, in the service's own order and signatures.
 * Compiled by Debian's aidl in the build; the store behind it is stubs/host's PlayStore.
 */
package com.android.vending.billing;

import android.os.Bundle;

interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getSkuDetails(int apiVersion, String packageName, String type, in Bundle skusBundle);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}
