/*
 * Drives the Admob, Tapjoy and Vungle plugins through ZalreNixAdvertiseCore by provider name and
 * checks the JSON notifications collected in Engine.mNotifies. json parses the string waitFor
 * gives for a name, while find scans every collected notification for the last one with a given
 * action. Clearing Engine.mNotifies before a step keeps earlier notifications out of its checks.
 * Plugins made directly with new cover the setups the registered plugin, which keeps its first
 * params, cannot reach.
 */
package com.welvedex.GooglePlay.Ddiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.ZalreNix.lib.ZalreNixAdvertiseAdmob;
import com.ZalreNix.lib.ZalreNixAdvertiseCore;
import com.ZalreNix.lib.ZalreNixAdvertiseTapjoy;
import com.ZalreNix.lib.ZalreNixAdvertiseVungle;
import com.google.android.gms.ads.AdView;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ddiz.Engine;

/**
 * Plugins keep their state across tests (the first registered one answers), so each test inits
 * its plugin first and the banner's whole life stays in one test.
 */
public class AdvertiseTest extends AppTestBase {

    @Test
    public void admobBannerLoadsAtItsPositionAndShowsOrHides() throws Exception {
        ZalreNixAdvertiseCore.initPlugin("Admob", "{\"BannerId\":\"b\",\"RewardedId\":\"r\",\"InterstitialId\":\"i\"}");
        // Position 6 is expected to place the banner top-left; position 4, loaded later, at the
        // right and vertically centred.
        ZalreNixAdvertiseCore.loadBannerAd("Admob", 6);
        JSONObject result = json("AdmobBanner");
        // The banner reports its size in pixels, 320x50 scaled by the density and rounded: at
        // density 2 that is 640x100.
        float density = mActivity.getResources().getDisplayMetrics().density;
        assertEquals(1, result.getInt("result"));
        assertEquals(Math.round(320 * density), result.getInt("width"));
        assertEquals(Math.round(50 * density), result.getInt("height"));
        // The banner is a window of its own, so the last AdView among all window views is kept for
        // the gravity and visibility checks.
        View banner = null;
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            banner = view instanceof AdView ? view : banner;
        }
        assertEquals(Gravity.TOP | Gravity.LEFT, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity);
        // Loading again checks the view found earlier, so a new position moves the same banner
        // rather than making another.
        ZalreNixAdvertiseCore.loadBannerAd("Admob", 4);
        idle();
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity);
        // Showing false is expected to make the banner GONE and showing true VISIBLE again.
        ZalreNixAdvertiseCore.showBannerAd("Admob", false);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        ZalreNixAdvertiseCore.showBannerAd("Admob", true);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Destroying takes the banner out of its window before Robolectric resets the windows.
        mController.pause().stop().destroy();

        // The registered plugin's banner keeps its first id, so a plugin never given one is made here.
        Engine.mNotifies.clear();
        ZalreNixAdvertiseAdmob unset = new ZalreNixAdvertiseAdmob();
        unset.initPlugin("{}");
        unset.loadBannerAd(0);
        result = json("AdmobBanner");
        assertEquals(0, result.getInt("result"));
        assertEquals("AdRequest.ErrorCode:1", result.getString("error"));
    }

    @Test
    public void admobInterstitialShowsAndRewardedVideoPaysItsReward() throws Exception {
        ZalreNixAdvertiseCore.initPlugin("Admob", "{\"BannerId\":\"b\",\"RewardedId\":\"r\",\"InterstitialId\":\"i\"}");
        ZalreNixAdvertiseCore.loadInterstitialAd("Admob");
        ZalreNixAdvertiseCore.loadRewardedAd("Admob");
        assertEquals(1, json("AdmobInterstitial").getInt("available"));
        assertEquals(1, json("AdmobRewarded").getInt("available"));

        // Cleared so the available flags read next come from showing and playing, not from
        // loading.
        Engine.mNotifies.clear();
        ZalreNixAdvertiseCore.showInterstitialAd("Admob");
        ZalreNixAdvertiseCore.playRewardedAd("Admob");
        assertEquals(0, json("AdmobInterstitial").getInt("available"));
        assertEquals(0, json("AdmobRewarded").getInt("available"));
        // The rewarded play notification carries the reward: currency coins, amount 10.
        JSONObject play = find("AdmobRewarded", "play");
        assertEquals("coins", play.getString("currency"));
        assertEquals(10, play.getInt("amount"));

        // Each id is optional: without a rewarded id the interstitial is still set up.
        Engine.mNotifies.clear();
        ZalreNixAdvertiseAdmob noRewarded = new ZalreNixAdvertiseAdmob();
        noRewarded.initPlugin("{\"BannerId\":\"b\",\"InterstitialId\":\"i\"}");
        // Loading and playing the rewarded ad without its id come first; only the interstitial's
        // availability is checked afterwards.
        noRewarded.loadRewardedAd();
        noRewarded.playRewardedAd();
        noRewarded.loadInterstitialAd();
        assertEquals(1, json("AdmobInterstitial").getInt("available"));
    }

    @Test
    public void tapjoyVideosReportTheBalanceEachGained() throws Exception {
        ZalreNixAdvertiseCore.initPlugin("Tapjoy", "{\"SdkKey\":\"k\"}");
        // Result 0 is the connected state, as the later check together with isConnected shows.
        assertEquals(0, json("Tapjoy").getInt("result"));
        // Two rounds show each video raises the balance and the finish notification reports
        // exactly that gain: from 100 to 110 means points 10.
        for (int i = 0; i < 2; i++) {
            int before = balance();
            Engine.mNotifies.clear();
            ZalreNixAdvertiseCore.loadRewardedAd("Tapjoy");
            assertEquals(1, json("TapjoyRewarded").getInt("result"));
            ZalreNixAdvertiseCore.playRewardedAd("Tapjoy");
            idle();
            assertNotNull(find("TapjoyRewarded", "dismiss"));
            int gained = balance() - before;
            assertTrue(gained > 0);
            assertEquals(gained, find("TapjoyRewarded", "finish").getInt("points"));
        }

        Engine.mNotifies.clear();
        // With Tapjoy connected from init, asking for the connect state sends no Tapjoy
        // notification.
        ZalreNixAdvertiseCore.checkConnectState("Tapjoy");
        idle();
        assertNull(Engine.last("Tapjoy"));
        Tapjoy.connect(mActivity, "", null, null); // an empty key leaves Tapjoy unconnected
        idle();
        // After connect is called again, the same check reports result 0.
        ZalreNixAdvertiseCore.checkConnectState("Tapjoy");
        assertEquals(0, json("Tapjoy").getInt("result"));
        assertTrue(Tapjoy.isConnected());

        new ZalreNixAdvertiseTapjoy().playRewardedAd(); // played before any connect: nothing happens

        // Destroying the activity is expected to stop the Tapjoy session, seen in a ccLOG entry.
        mController.pause().stop().destroy();
        assertTrue(ShadowLog.getLogsForTag("ccLOG").stream().anyMatch(l -> l.msg.startsWith("Tapjoy session stop")));
    }

    @Test
    public void vunglePlaysBothPlacementsOnlyOnceInitialised() throws Exception {
        // An empty AppId yields no Vungle notification, so nothing later can depend on this init.
        ZalreNixAdvertiseCore.initPlugin("Vungle", "{\"AppId\":\"\",\"RewardedId\":\"r\",\"InterstitialId\":\"i\"}");
        idle();
        assertNull(Engine.last("Vungle"));

        // With an AppId set, the init reports result 0 and both placements become loadable.
        ZalreNixAdvertiseCore.initPlugin("Vungle", "{\"AppId\":\"app\",\"RewardedId\":\"vr\",\"InterstitialId\":\"vi\"}");
        assertEquals(0, json("Vungle").getInt("result"));
        ZalreNixAdvertiseCore.loadRewardedAd("Vungle");
        ZalreNixAdvertiseCore.loadInterstitialAd("Vungle");
        assertEquals(1, json("VungleRewarded").getInt("available"));
        assertEquals(1, json("VungleInterstitial").getInt("available"));
        Engine.mNotifies.clear();
        ZalreNixAdvertiseCore.playRewardedAd("Vungle");
        ZalreNixAdvertiseCore.showInterstitialAd("Vungle");
        // Each placement is expected to report a completed play and then no longer be available.
        for (String name : new String[]{"VungleRewarded", "VungleInterstitial"}) {
            assertEquals(1, find(name, "play").getInt("completed"));
            assertEquals(0, json(name).getInt("available"));
        }

        Engine.mNotifies.clear();
        // A placement id the plugin was not given, here other, must produce no notification.
        VunglePub.getInstance().loadAd("other");
        idle();
        assertTrue(Engine.mNotifies.isEmpty());

        // Without a rewarded id the interstitial is still set up.
        ZalreNixAdvertiseVungle noRewarded = new ZalreNixAdvertiseVungle();
        noRewarded.initPlugin("{\"AppId\":\"app\",\"InterstitialId\":\"vi2\"}");
        idle();
        noRewarded.loadInterstitialAd();
        assertEquals(1, json("VungleInterstitial").getInt("available"));
    }

    /**
     * Parses the payload string waitFor returns for pName.
     */
    private static JSONObject json(String pName) throws Exception {
        return new JSONObject(waitFor(pName));
    }

    /**
     * The last pName notification with the given action, or null.
     */
    private static JSONObject find(String pName, String pAction) throws Exception {
        // The result of waitFor is dropped; the scan then covers every collected notification.
        waitFor(pName);
        JSONObject found = null;
        for (String[] notify : Engine.mNotifies) {
            // Each entry is a name and a JSON payload; payloads of other names are parsed too, so
            // a non-JSON one throws JSONException.
            JSONObject json = new JSONObject(notify[1]);
            // Later matches replace earlier ones, so the last match wins; a pName payload without
            // an action key throws.
            found = notify[0].equals(pName) && json.getString("action").equals(pAction) ? json : found;
        }
        return found;
    }

    private static int balance() {
        // Starts at -1 and stays there if no balance response arrives by the time idle returns, or
        // if the request fails.
        final int[] balance = {-1};
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            public void onGetCurrencyBalanceResponse(String pCurrencyName, int pBalance) {
                balance[0] = pBalance;
            }

            public void onGetCurrencyBalanceResponseFailure(String pError) {
            }
        });
        idle();
        return balance[0];
    }
}
