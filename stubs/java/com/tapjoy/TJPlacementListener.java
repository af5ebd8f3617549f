// Stand-in for Tapjoy's TJPlacementListener (ad service, not rebuilt here): a placement's request
// and content events.
package com.tapjoy;

public interface TJPlacementListener {

    void onRequestSuccess(TJPlacement pPlacement);

    void onRequestFailure(TJPlacement pPlacement, TJError pError);

    void onContentReady(TJPlacement pPlacement);

    void onContentShow(TJPlacement pPlacement);

    void onContentDismiss(TJPlacement pPlacement);

    void onPurchaseRequest(TJPlacement pPlacement, TJActionRequest pRequest, String pProductId);

    void onRewardRequest(TJPlacement pPlacement, TJActionRequest pRequest, String pItemId, int pQuantity);
}
