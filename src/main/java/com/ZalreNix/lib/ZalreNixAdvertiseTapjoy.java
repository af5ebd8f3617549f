/*
 * Connects to Tapjoy with the SdkKey taken from a JSON params string, then sets up one rewarded
 * video placement and reports its events to ZalreNixActivity as JSON notifications. initPlugin
 * stores the key and calls initSDK, whose connect callback runs setupTapjoy only on success.
 * setupTapjoy records the current currency balance as a baseline and creates the "video_unit"
 * placement with its listeners. loadRewardedAd requests content and playRewardedAd shows it once
 * available. When a video completes, the balance is fetched again and the difference from the
 * baseline is reported as the earned points.
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalreNixAdvertiseTapjoy implements ZalreNixAdvertisePlugin {
    /**
     * Stays empty when "SdkKey" is missing or params is not valid JSON; initSDK then does nothing.
     */
    private String mTapjoySdkKey = "";
    private TJPlacement mDirectPlayPlacement;
    private TJPlacement mOfferwallPlacement;
    /**
     * Last known currency balance, used as the baseline for the reward difference reported after
     * each completed video.
     */
    private int mTapjoyPts = 0;

    @Override
    public void initPlugin(String params) {
        try {
            JSONObject json = new JSONObject(params);
            // getString throws JSONException on a missing key, so the key keeps its previous
            // value.
            mTapjoySdkKey = json.getString("SdkKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Called even after a parse failure, because initSDK itself returns early on an empty key.
        initSDK();
    }

    @Override
    public void flushData() {

    }

    @Override
    public void checkConnectState() {
        // Retries the whole connect while not connected; a later success runs setupTapjoy again
        // and replaces the placement.
        if (!Tapjoy.isConnected())
            initSDK();
    }

    @Override
    public void loadBannerAd(int position) {

    }

    @Override
    public void showBannerAd(boolean visible) {

    }

    @Override
    public void loadInterstitialAd() {

    }

    @Override
    public void showInterstitialAd() {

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
        // Requests only while connected; the placement it uses is created by setupTapjoy after a
        // successful connect.
        if (Tapjoy.isConnected()) {
            mDirectPlayPlacement.requestContent();
            Log.d("ccLOG", "VideoUnit request content");
        }
    }

    @Override
    public void playRewardedAd() {
        // The placement is still null until a connect has succeeded; nothing plays before that.
        if (mDirectPlayPlacement != null && mDirectPlayPlacement.isContentAvailable())
            mDirectPlayPlacement.showContent();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Ends the Tapjoy activity session that onConnectSuccess started with onActivityStart.
        Tapjoy.onActivityStop(ZalreNixActivity.getInstance());
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    // ============================================================================
    public void initSDK() {
        // With no key there is nothing to connect with, so no connect or callback happens.
        if (mTapjoySdkKey.equals(""))
            return;

        Hashtable<String, String> connectFlags = new Hashtable<String, String>();
        // SDK logging follows the build's debug switch.
        if (ZalreNixBuildConfig.BuildWithDebug()) {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        } else {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        }
        // Connect is asynchronous; the result arrives later through this listener.
        Tapjoy.connect(ZalreNixActivity.getInstance(), mTapjoySdkKey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Log.d("ccLOG", "Tapjoy Connect Success");
                Tapjoy.onActivityStart(ZalreNixActivity.getInstance());

                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "initSDK");
                    // For "initSDK" notifications, result 0 means connected and 1 means the
                    // connect failed.
                    json.put("result", 0);
                    ZalreNixActivity.getInstance().sendNativeNotify("Tapjoy", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs only after a successful connect, so the placement and the balance baseline
                // never exist before that.
                setupTapjoy();
            }

            @Override
            public void onConnectFailure() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "initSDK");
                    json.put("result", 1);
                    ZalreNixActivity.getInstance().sendNativeNotify("Tapjoy", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("ccLOG", "Tapjoy Connect Failed.");
            }
        });
    }

    // ============================================================================

    public void setupTapjoy() {
        // 1. Initialize points, for Tapjoy use point difference to give points
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            // Sets the starting baseline; if this call fails, mTapjoyPts keeps its previous value,
            // 0 on a fresh instance.
            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                Log.d("ccLOG", "Tapjoy: UserUpdatePoints.getUpdatePoints Total and Now " + balance + " " + mTapjoyPts);
                mTapjoyPts = balance;
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
                Log.d("ccLOG", "Tapjoy: getCurrencyBalance error: " + error);
            }
        });

        // 2. Video Unit
        mDirectPlayPlacement = Tapjoy.getPlacement("video_unit", new TJPlacementListener() {
            // Request outcomes are sent under "TapjoyRewarded" with action "request".
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                Log.i("ccLOG", "Tapjoy video request success, contentAvailable: " + placement.isContentAvailable());

                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "request");
                    json.put("result", 0);
                    json.put("error", "no content available");
                    ZalreNixActivity.getInstance().sendNativeNotify("TapjoyRewarded", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                Log.i("ccLOG", "Tapjoy send event " + placement.getName() + " failed with error: " + error.message);

                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "request");
                    json.put("result", 0);
                    json.put("error", error.message);
                    ZalreNixActivity.getInstance().sendNativeNotify("TapjoyRewarded", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "request");
                    // Reports whether the requested content can now be shown: 1 if available, 0 if
                    // not.
                    json.put("result", placement.isContentAvailable() ? 1 : 0);
                    ZalreNixActivity.getInstance().sendNativeNotify("TapjoyRewarded", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                try {
                    JSONObject json = new JSONObject();
                    // Tells the caller the ad view closed; it carries no reward data.
                    json.put("action", "dismiss");
                    ZalreNixActivity.getInstance().sendNativeNotify("TapjoyRewarded", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onContentShow(TJPlacement placement) {

            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

            }
        });

        // Video events decide the reward: an error ends the flow like a dismiss, a completion
        // triggers a balance check.
        mDirectPlayPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) {
            }

            @Override
            public void onVideoError(TJPlacement placement, String error) {
                Log.i("ccLOG", "Tapjoy: there was an error with the video: " + error);
                try {
                    JSONObject json = new JSONObject();
                    // A video error is reported with the same "dismiss" action as a normal close,
                    // so the caller takes one path for both.
                    json.put("action", "dismiss");
                    ZalreNixActivity.getInstance().sendNativeNotify("TapjoyRewarded", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoComplete(TJPlacement placement) {
                // The reward is not read from the video event but from a fresh currency balance.
                Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
                    @Override
                    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                        Log.d("ccLOG", "Tapjoy: UserUpdatePoints.getUpdatePoints Total and Now " + balance + " " + mTapjoyPts);

                        try {
                            JSONObject json = new JSONObject();
                            json.put("action", "finish");
                            json.put("result", 1);
                            // Points earned are the growth since the last known balance: baseline
                            // 50 and new balance 60 send points 10.
                            json.put("points", balance - mTapjoyPts);
                            ZalreNixActivity.getInstance().sendNativeNotify("TapjoyRewarded", json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The baseline moves only after the notification, so the next completion
                        // counts only points gained after this one.
                        mTapjoyPts = balance;
                    }

                    @Override
                    public void onGetCurrencyBalanceResponseFailure(String error) {
                        // On failure the baseline is kept, so points from this video are counted
                        // in the next successful difference.
                        Log.d("ccLOG", "Tapjoy: getCurrencyBalance error: " + error);
                        try {
                            JSONObject json = new JSONObject();
                            json.put("action", "finish");
                            json.put("result", 0);
                            json.put("error", error);
                            ZalreNixActivity.getInstance().sendNativeNotify("TapjoyRewarded", json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    // ============================================================================
    @Override
    public String getCategory() {
        // Category and type name identify this plugin as the "Tapjoy" entry in the "Advertise"
        // group.
        return "Advertise";
    }

    @Override
    public String getTypeName() {
        return "Tapjoy";
    }

    public ZalreNixAdvertiseTapjoy() {
        // A new instance starts with a zero baseline until setupTapjoy reads the real balance.
        mTapjoyPts = 0;
    }
}
