/*
 * Checks that the static Core calls, made from a thread other than the main one, reach a plugin
 * only once the main looper runs, and only the plugin whose category and type name match. Calls to
 * names with no registered plugin, including the game and social kit calls, record nothing, report
 * not logged in, and send Engine no notification.
 */
package com.welvedex.GooglePlay.Ddiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ZalreNix.lib.ZalreNixAdvertiseCore;
import com.ZalreNix.lib.ZalreNixBillingCore;
import com.ZalreNix.lib.ZalreNixGameKitCore;
import com.ZalreNix.lib.ZalreNixSocialKitCore;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ddiz.Engine;

public class DispatchTest extends AppTestBase {

    @Test
    public void coreCallsReachTheNamedPluginOnTheUiThreadAndUnknownNamesAreIgnored() throws Exception {
        List<String> ads = probe("Advertise", "AdProbe");
        List<String> billing = probe("Billing", "BillingProbe");
        Thread engine = new Thread(() -> {
            ZalreNixAdvertiseCore.loadBannerAd("AdProbe", 4);
            ZalreNixAdvertiseCore.loadBannerAd("NoSuchAd", 4);
            ZalreNixBillingCore.tryPurchase("BillingProbe", "gem_pack", "payload");
            ZalreNixBillingCore.queryProducts("NoSuchStore", "gem_pack");
            ZalreNixGameKitCore.signIn("GameCenter");
            ZalreNixGameKitCore.showLeaderboard("GameCenter", "best");
            ZalreNixSocialKitCore.login("Facebook");
            ZalreNixSocialKitCore.postStatus("Facebook", "hello");
        });
        engine.start();
        engine.join();
        // Nothing is recorded after join, so the call was posted rather than run on the calling
        // thread.
        assertTrue(ads.isEmpty());
        idle();

        // After idle, each probe has exactly one entry, without the " off main" mark, so it ran on
        // the main thread. The unknown names reached neither probe.
        assertEquals(Collections.singletonList("loadBannerAd [4]"), ads);
        assertEquals(Collections.singletonList("tryPurchase [gem_pack, payload]"), billing);
        assertEquals(0, ZalreNixSocialKitCore.isLogged("Facebook"));
        assertTrue(Engine.mNotifies.isEmpty());
    }

    @Test
    public void socialKitKeepsKeywordsAndRemovedRequests() {
        ZalreNixSocialKitCore core = ZalreNixSocialKitCore.getInstance();
        // Both lists are cleared first, so only this test's entries are present. A key that was
        // never set reads as "".
        core.clearStrings();
        ZalreNixSocialKitCore.setKeyWord("invite", "Join me");
        assertEquals("Join me", core.getString("invite"));
        assertEquals("", core.getString("missing"));

        ZalreNixSocialKitCore.clearRemovedReq();
        ZalreNixSocialKitCore.addRemovedReq("req1");
        ZalreNixSocialKitCore.addRemovedReq("req2");
        // Removed requests come back in the order they were added.
        assertEquals(Arrays.asList("req1", "req2"), core.getRemovedReqs());
    }
}
