/*
 * Connects the AdMob SDK to the Advertise plugin interface, with each result reported as a JSON
 * string through ZalreNixActivity.sendNativeNotify. initPlugin reads the ad unit ids and creates
 * the interstitial and rewarded objects, and the load and show methods then drive them. SDK
 * callbacks send messages under the channel names "AdmobBanner", "AdmobInterstitial" and
 * "AdmobRewarded". The banner is not part of a layout: it is a panel window added through the
 * activity's WindowManager and moved by setBannerPos after each successful load, using the
 * position that loadBannerAd stored. showBannerAd needs loadBannerAd to have created the view
 * first, and onPause, onResume and onDestroy pass the lifecycle on to the banner and rewarded
 * objects.
 */
package com.ZalreNix.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own RewardedVideoAdListener, so the onRewarded* callbacks below fire once
 * initPlugin has registered it with setRewardedVideoAdListener(this).
 */
public class ZalreNixAdvertiseAdmob implements ZalreNixAdvertisePlugin ,RewardedVideoAdListener{
    /**
     * Created by the first loadBannerAd and set back to null by onDestroy; getAdBannerSize and
     * setBannerPos both check it before use.
     */
    private AdView mAdmobView = null;
    private RewardedVideoAd mRewardedVideoAd = null;
    private InterstitialAd mInterstitialAd = null;
    /**
     * Position code from 0 to 8, read by setBannerPos; any other value keeps plain BOTTOM gravity.
     */
    private int mAdBannerPos = 0;

    private String mBannerId = "";
    private String mRewardedId = "";
    private String mInterstitialId = "";
    /**
     * Comma-separated keyword list; when it is empty, banner requests carry no keywords.
     */
    private String mKeyWords = "";

    /**
     * A missing key leaves its id as the empty string, and each empty id skips setting up that ad
     * type.
     */
    public void initPlugin(String pParams){
        try {
            // On a parse error the exception is only printed and the ids keep their earlier
            // values, so with empty ids neither the rewarded nor the interstitial object is
            // created.
            JSONObject info = new JSONObject(pParams);
            mBannerId = info.optString("BannerId");
            mRewardedId = info.optString("RewardedId");
            mInterstitialId = info.optString("InterstitialId");
        }catch (JSONException e){
            e.printStackTrace();
        }

        Log.d("ccLOG" ,"Admob BannerId "+ mBannerId);
        Log.d("ccLOG" ,"Admob RewardedId "+ mRewardedId);

        // When this is skipped, mRewardedVideoAd stays null and the rewarded load and play methods
        // do nothing.
        if(!mRewardedId.equals("")) {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ZalreNixActivity.getInstance());
            mRewardedVideoAd.setRewardedVideoAdListener(this);
        }

        // When this is skipped, mInterstitialAd stays null and the interstitial load and show
        // methods do nothing.
        if(!mInterstitialId.equals("")) {
            mInterstitialAd = new InterstitialAd(ZalreNixActivity.getInstance());
            mInterstitialAd.setAdUnitId(mInterstitialId);
            mInterstitialAd.setAdListener(new AdListener(){

                @Override
                public void onAdLoaded(){
                    try {
                        JSONObject jData = new JSONObject();
                        jData.put("action","content");
                        // Receivers get available 1 on load and 0 on failure or close, so after a
                        // close they see no ready interstitial until a later load succeeds.
                        jData.put("available",1);
                        ZalreNixActivity.getInstance().sendNativeNotify("AdmobInterstitial", jData.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad (int errorCode) {
                    try {
                        JSONObject jData = new JSONObject();
                        jData.put("action","content");
                        jData.put("available",0);
                        ZalreNixActivity.getInstance().sendNativeNotify("AdmobInterstitial", jData.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Log.d("ccLOG" ,"AdmobInterstitial onAdFailedToLoad");
                }

                @Override
                public void onAdOpened(){

                }

                @Override
                public void onAdClosed(){
                    try {
                        JSONObject jData = new JSONObject();
                        jData.put("action","content");
                        jData.put("available",0);
                        ZalreNixActivity.getInstance().sendNativeNotify("AdmobInterstitial", jData.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLeftApplication(){

                }

            });
        }
    }

    public String getTypeName() {
        return "Admob";
    }

    public String getCategory() {
        return "Advertise";
    }

    public void checkConnectState() {

    }

    public void loadBannerAd(int pPos) {
        // The position is saved on every call, so calling again with a new code moves the existing
        // banner once that request loads.
        mAdBannerPos = pPos;
        // The view is built and attached to the window only once; later calls reuse it and just
        // send a new request.
        if(mAdmobView == null) {
            mAdmobView = new AdView(ZalreNixActivity.getInstance());
            mAdmobView.setAdUnitId(mBannerId);
            mAdmobView.setAdSize(AdSize.BANNER);
            mAdmobView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adDidOkay();
                }

                @Override
                public void onAdFailedToLoad (int errorCode) {
                    adDidFailed("AdRequest.ErrorCode:"+errorCode);
                }

                @Override
                public void onAdOpened(){

                }

                @Override
                public void onAdClosed(){

                }

                @Override
                public void onAdLeftApplication(){

                }

            });

            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            // 设置window type
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
            wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // This is only the starting gravity; setBannerPos replaces it with the stored position
            // when the first ad loads.
            wmParams.gravity = Gravity.BOTTOM;

            // 设置悬浮窗口长宽数据
            wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            WindowManager wm = (WindowManager)ZalreNixActivity.getInstance().getSystemService(Context.WINDOW_SERVICE);
            // The window stays attached until onDestroy removes it; hiding goes through
            // showBannerAd instead.
            wm.addView(mAdmobView, wmParams);
        }
        AdRequest.Builder adr =  new AdRequest.Builder();
        adr.addTestDevice("4878126D27C29CE6BA9ACFD4766EE594");
        // Each comma-separated piece becomes one keyword; for example "sports,news" adds two.
        if(!mKeyWords.equals("")) {
            String[] keys = mKeyWords.split(",");
            for(int i = 0 ; i < keys.length ; i++) {
                adr.addKeyword(keys[i]);
            }
        }
        mAdmobView.loadAd(adr.build());

    }

    public void showBannerAd(boolean pShow) {
        if(pShow) {
            // GONE rather than INVISIBLE, so the hidden banner takes no space in its window.
            mAdmobView.setVisibility(View.VISIBLE);
        }else {
            mAdmobView.setVisibility(View.GONE);
        }
    }

    public void loadInterstitialAd() {
        AdRequest.Builder adr =  new AdRequest.Builder();
        adr.addTestDevice("4878126D27C29CE6BA9ACFD4766EE594");
        // The request is built even when no interstitial was set up, but it is then dropped.
        if(mInterstitialAd != null) {
            mInterstitialAd.loadAd(adr.build());
        }
    }

    public void showInterstitialAd() {
        // The isLoaded check makes a show before the load has finished do nothing, and no message
        // is sent.
        if(mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void loadRewardedAd() {
        AdRequest.Builder adr =  new AdRequest.Builder();
        adr.addTestDevice("4878126D27C29CE6BA9ACFD4766EE594");
        if(mRewardedVideoAd != null) {
            // Unlike the interstitial, which got its id in initPlugin, the rewarded object takes
            // the ad unit id on each load.
            mRewardedVideoAd.loadAd(mRewardedId,adr.build());
        }
    }

    public void playRewardedAd() {
        if(mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }
    public void loadOffersWallAd() {
    }

    public void showOffersWallAd() {

    }

    public void loadPromoteAd() {

    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
        return false;
    }

    public void flushData() {

    }

    public void onPause() {
        if(mAdmobView != null) {
            mAdmobView.pause();
        }
        if(mRewardedVideoAd != null) {
            // The rewarded object is paused and resumed with the activity as its context.
            mRewardedVideoAd.pause(ZalreNixActivity.getInstance());
        }
    }

    public void onResume() {
        if(mAdmobView != null) {
            mAdmobView.resume();
        }
        if(mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(ZalreNixActivity.getInstance());
        }
    }

    /**
     * The banner view leaves its window and is destroyed; the next loadBannerAd makes a new one.
     */
    public void onDestroy() {
        if(mAdmobView != null) {
            ((WindowManager)ZalreNixActivity.getInstance().getSystemService(Context.WINDOW_SERVICE)).removeView(mAdmobView);
            // The view is destroyed only after it has left the window, and the field is cleared so
            // loadBannerAd builds a fresh one.
            mAdmobView.destroy();
            mAdmobView = null;
        }
        if(mRewardedVideoAd != null) {
            // The rewarded reference is not cleared here, so later load or play calls still reach
            // the destroyed object.
            mRewardedVideoAd.destroy(ZalreNixActivity.getInstance());
        }
    }

    public void onSaveInstanceState(Bundle outState){

    }

    public Point getAdBannerSize(){
        if(mAdmobView != null) {
            // The size comes from the fixed BANNER AdSize converted for this screen's density, not
            // from measuring the view; for example, 320x50 dp at density 2.0 gives 640x100 pixels.
            return new Point( AdSize.BANNER.getWidthInPixels(ZalreNixActivity.getInstance()),AdSize.BANNER.getHeightInPixels(ZalreNixActivity.getInstance()));
        }
        return new Point( 0, 0);
    }

    public void adDidOkay() {
        Point pSize = getAdBannerSize();
        // The banner is positioned before the notify, so it is already in place when the receiver
        // learns of the load.
        setBannerPos();

        try {
            JSONObject jData = new JSONObject();
            jData.put("action","request");
            jData.put("result",1);
            jData.put("width",pSize.x);
            jData.put("height",pSize.y);
            // Payload example: {"action":"request","result":1,"width":640,"height":100}.
            ZalreNixActivity.getInstance().sendNativeNotify("AdmobBanner", jData.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void adDidFailed(String pError) {
        try {
            JSONObject jData = new JSONObject();
            jData.put("action","request");
            jData.put("result",0);
            // The error carries the SDK code text built in the banner listener, for example
            // "AdRequest.ErrorCode:3".
            jData.put("error",pError);
            ZalreNixActivity.getInstance().sendNativeNotify("AdmobBanner", jData.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad (int errorCode) {
        try {
            JSONObject jData = new JSONObject();
            jData.put("action","content");
            // Failure sends the same "content" message with available 0 that a close sends.
            jData.put("available",0);
            ZalreNixActivity.getInstance().sendNativeNotify("AdmobRewarded", jData.toString());
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("ccLOG" ,"Admob onRewardedVideoAdFailedToLoad "+errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        try {
            JSONObject jData = new JSONObject();
            jData.put("action","content");
            jData.put("available",1);
            ZalreNixActivity.getInstance().sendNativeNotify("AdmobRewarded", jData.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("ccLOG" ,"Admob onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("ccLOG" ,"Admob onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        try {
            JSONObject jData = new JSONObject();
            jData.put("action","content");
            jData.put("available",0);
            ZalreNixActivity.getInstance().sendNativeNotify("AdmobRewarded", jData.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        try {
            JSONObject jData = new JSONObject();
            jData.put("action","play");
            jData.put("currency",rewardItem.getType());
            jData.put("amount",rewardItem.getAmount());
            ZalreNixActivity.getInstance().sendNativeNotify("AdmobRewarded", jData.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("ccLOG" ,"Admob onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d("ccLOG" ,"Admob onRewardedVideoCompleted");
    }

    public void setBannerPos() {
        if(mAdmobView == null){
            return;
        }

        int gravity = Gravity.BOTTOM;

        // Codes run bottom, center, top in groups of three (left, right, center); for example, 7
        // gives TOP|RIGHT.
        switch (mAdBannerPos) {
            case 0://CCBULTINAD_BOTTOM_LEFT
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 1://CCBULTINAD_BOTTOM_RIGHT
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case 2://CCBULTINAD_BOTTOM_CENTER
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;

            case 3://CCBULTINAD_CENTER_LEFT
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 4://CCBULTINAD_CENTER_RIGHT
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            case 5://CCBULTINAD_CENTER_CENTER
                gravity = Gravity.CENTER;
                break;

            case 6://CCBULTINAD_TOP_LEFT
                gravity =  Gravity.TOP | Gravity.LEFT;
                break;
            case 7://CCBULTINAD_TOP_RIGHT
                gravity =  Gravity.TOP | Gravity.RIGHT;
                break;
            case 8://CCBULTINAD_TOP_CENTER
                gravity =  Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
        }
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // 设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = gravity;

        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Re-attach the banner so the new gravity takes effect
        WindowManager wm = (WindowManager)ZalreNixActivity.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // removeViewImmediate detaches the view at once, so the same view can be added again on
        // the next line, because WindowManager rejects adding a view that is still attached.
        wm.removeViewImmediate( mAdmobView);
        wm.addView(mAdmobView, wmParams);

    }
}
