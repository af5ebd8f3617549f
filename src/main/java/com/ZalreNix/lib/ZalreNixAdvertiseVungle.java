/*
 * Drives the Vungle SDK singleton for one rewarded and one interstitial placement whose ids come
 * from a JSON params string. initPlugin reads AppId, RewardedId and InterstitialId and calls
 * initSDK only when AppId is set. initSDK passes the non-empty placement ids to the SDK and, on
 * success, installs one event listener. That listener maps each placement id to a "VungleRewarded"
 * or "VungleInterstitial" notification on ZalreNixActivity. The load and play methods act only
 * once the SDK reports it is initialized, and the resume and pause hooks are forwarded to it.
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalreNixAdvertiseVungle implements ZalreNixAdvertisePlugin {
    private String mVungleAppId = "";
    private String mRewardedId = "";
    private String mInterstitialId = "";

    /**
     * One shared SDK instance used by every method and by the event listener.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    @Override
    public void initPlugin(String params) {
        try {
            JSONObject json = new JSONObject(params);
            // If AppId is missing, getString throws before the placement ids are read, so all
            // three ids keep their previous values.
            mVungleAppId = json.getString("AppId");
            // Either placement id may be left out; a missing one stays empty.
            mRewardedId = json.optString("RewardedId");
            mInterstitialId = json.optString("InterstitialId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without an app id the SDK is never initialized, so every load and play call becomes a
        // no-op.
        if (!mVungleAppId.equals("")) {
            initSDK();
        }
    }

    @Override
    public void flushData() {

    }

    @Override
    public void checkConnectState() {
        // Already initialized means nothing to do; otherwise init is retried when an app id is
        // known.
        if (vunglePub.isInitialized()) {

        } else {
            if (!mVungleAppId.equals(""))
                initSDK();
        }
    }

    @Override
    public void loadBannerAd(int position) {

    }

    @Override
    public void showBannerAd(boolean visible) {

    }

    @Override
    public void loadInterstitialAd() {
        if (vunglePub.isInitialized()) {
            // An empty interstitial id was never registered in initSDK, so it is not loaded.
            if (!mInterstitialId.equals(""))
                vunglePub.loadAd(mInterstitialId);
        }
    }

    @Override
    public void showInterstitialAd() {
        if (vunglePub.isInitialized()) {
            // Plays only content the SDK reports as ready; the null argument passes no play
            // configuration.
            if (vunglePub.isAdPlayable(mInterstitialId)) {
                vunglePub.playAd(mInterstitialId, null);
            }
        }
    }

    @Override
    public void loadOffersWallAd() {

    }

    @Override
    public void showOffersWallAd() {

    }

    @Override
    public void loadPromoteAd() {

    }

    @Override
    public void loadRewardedAd() {
        if (vunglePub.isInitialized()) {
            // An empty rewarded id was never registered in initSDK, so it is not loaded.
            if (!mRewardedId.equals(""))
                vunglePub.loadAd(mRewardedId);
        }
    }

    @Override
    public void playRewardedAd() {
        if (vunglePub.isInitialized()) {
            if (vunglePub.isAdPlayable(mRewardedId))
                vunglePub.playAd(mRewardedId, null);
        }
    }

    @Override
    public void onResume() {
        vunglePub.onResume();
    }

    @Override
    public void onPause() {
        vunglePub.onPause();
    }

    @Override
    public void onDestroy() {
        // Detaches the listener installed on init success so no more notifications are sent.
        vunglePub.removeEventListeners(vungleDefaultListener);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    // ============================================================================
    private final VungleAdEventListener vungleDefaultListener = new VungleAdEventListener() {
        // Placement ids are compared with the configured ids; the rewarded id is checked first,
        // and unknown ids are ignored.
        @Override
        public void onAdEnd(final String placementId, final boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
            if (placementId.equals(mRewardedId)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "play");
                    // completed is 1 only when the SDK counted the view as successful, which is
                    // what a rewarded grant would rely on.
                    json.put("completed", wasSuccessfulView ? 1 : 0);
                    ZalreNixActivity.getInstance().sendNativeNotify("VungleRewarded", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (placementId.equals(mInterstitialId)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "play");
                    json.put("completed", wasSuccessfulView ? 1 : 0);
                    ZalreNixActivity.getInstance().sendNativeNotify("VungleInterstitial", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAdStart(final String placementId) {
            Log.d("ccLOG", "Vungle onAdStart: " + placementId);
        }

        @Override
        public void onUnableToPlayAd(final String placementId, final String reason) {
            // Only logged; no notification is sent when an ad cannot play.
            Log.d("ccLOG", "onUnableToPlayAd: " + placementId + " ,reason: " + reason);
        }

        @Override
        public void onAdAvailabilityUpdate(final String placementId, final boolean isAdAvailable) {
            if (placementId.equals(mRewardedId)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "content");
                    // Availability is sent as 1 or 0 with action "content", so the caller knows
                    // when play may succeed.
                    json.put("available", isAdAvailable ? 1 : 0);
                    ZalreNixActivity.getInstance().sendNativeNotify("VungleRewarded", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (placementId.equals(mInterstitialId)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "content");
                    json.put("available", isAdAvailable ? 1 : 0);
                    ZalreNixActivity.getInstance().sendNativeNotify("VungleInterstitial", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * Builds the placement list from the configured ids and starts SDK initialization with it.
     */
    private void initSDK() {

        // Collect the non-empty placement IDs
        int psize = (mRewardedId.equals("")) ? 0 : 1;
        psize += (mInterstitialId.equals("")) ? 0 : 1;

        // The array is sized exactly to the ids present: both set gives [rewarded, interstitial],
        // only the interstitial set gives a size-1 array with it in slot 0.
        String[] placementArray = new String[psize];
        int i = 0;

        if (!mRewardedId.equals(""))
            placementArray[i++] = mRewardedId;
        if (!mInterstitialId.equals(""))
            placementArray[i] = mInterstitialId;

        vunglePub.init(ZalreNixActivity.getInstance(), mVungleAppId, placementArray, new VungleInitListener() {
                    // initialization succeeded - SDK is ready to serve ads
                    @Override
                    public void onSuccess() {
                        Log.d("ccLOG", "Vungle Init Success");
                        // Replacing all listeners means a repeated init still leaves one listener,
                        // so events are not reported twice.
                        vunglePub.clearAndSetEventListeners(vungleDefaultListener);

                        try {
                            JSONObject json = new JSONObject();
                            json.put("action", "initSDK");
                            // For "initSDK" notifications, result 0 means success and 1 means
                            // failure.
                            json.put("result", 0);
                            ZalreNixActivity.getInstance().sendNativeNotify("Vungle", json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // initialization failed
                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.d("ccLOG", "Vungle Init Failure: ");

                        try {
                            JSONObject json = new JSONObject();
                            json.put("action", "initSDK");
                            json.put("result", 1);
                            ZalreNixActivity.getInstance().sendNativeNotify("Vungle", json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    // ============================================================================
    @Override
    public String getCategory() {
        return "Advertise";
    }

    @Override
    public String getTypeName() {
        return "Vungle";
    }

    public ZalreNixAdvertiseVungle() {
    }
}
