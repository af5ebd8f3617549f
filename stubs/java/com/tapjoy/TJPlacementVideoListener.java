// Stand-in for Tapjoy's TJPlacementVideoListener (ad service, not rebuilt here): a placement's video
// events.
package com.tapjoy;

public interface TJPlacementVideoListener {

    void onVideoStart(TJPlacement pPlacement);

    void onVideoError(TJPlacement pPlacement, String pError);

    void onVideoComplete(TJPlacement pPlacement);
}
