// Stand-in for Vungle's VungleAdEventListener (ad service, not rebuilt here): per-placement ad
// events.
package com.vungle.publisher;

public interface VungleAdEventListener {

    void onAdAvailabilityUpdate(String pPlacementId, boolean pIsAdAvailable);

    void onAdStart(String pPlacementId);

    void onAdEnd(String pPlacementId, boolean pWasSuccessfulView, boolean pWasCallToActionClicked);

    void onUnableToPlayAd(String pPlacementId, String pReason);
}
