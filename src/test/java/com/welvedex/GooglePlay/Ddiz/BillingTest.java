/*
 * Drives the "GooglePay" plugin through ZalreNixBillingCore's static calls and reads back the JSON
 * notifications it sends to Engine, while PlayStore answers as the device's store. initBilling
 * makes a fresh RSA key pair and two products, and inits the plugin with the public key as Base64
 * of its encoded form. The helpers clear Engine.mNotifies before each call and then wait for a
 * "GooglePay" notification, so the results reflect only that call. A purchase counts as paid only
 * after payWith hands PlayStore a private key, and it verifies only if that key matches the
 * plugin's public key.
 */
package com.welvedex.GooglePlay.Ddiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.ZalreNix.lib.ZalreNixBillingCore;
import com.android.vending.billing.PlayStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import ddiz.Engine;

/**
 * Billing "GooglePay" through ZalreNixBillingCore against the Play Store stand-in. Every
 * test inits the plugin itself, since the plugin reached by name is kept across tests.
 */
public class BillingTest extends AppTestBase {
    /**
     * The pair whose public half the plugin holds; only data signed with its private half
     * verifies.
     */
    private KeyPair mKeys;

    @Before
    public void initBilling() throws Exception {
        mKeys = newKeys();
        PlayStore.addProduct("sku_a", "Gold", "A bag of gold", "$0.99");
        PlayStore.addProduct("sku_b", "Gems", "A box of gems", "$1.99");
        init(Base64.getEncoder().encodeToString(mKeys.getPublic().getEncoded()));
    }

    @Test
    public void queryProductsSendsEachProductAndStoresThem() throws Exception {
        List<JSONObject> sent = queryProducts();
        // There are three notifications: one add_product per sku, in query order with idx 0 and 1,
        // then a closing one with idx -1.
        assertEquals(3, sent.size());
        String[][] expected = {{"sku_a", "Gold", "A bag of gold", "$0.99"}, {"sku_b", "Gems", "A box of gems", "$1.99"}};
        for (int i = 0; i < 2; i++) {
            JSONObject product = sent.get(i);
            assertEquals("add_product", product.getString("action"));
            assertEquals(i, product.getInt("idx"));
            assertEquals(expected[i][0], product.getString("id"));
            assertEquals(expected[i][1], product.getString("title"));
            assertEquals(expected[i][2], product.getString("desc"));
            assertEquals(expected[i][3], product.getString("priceStr"));
        }
        assertEquals(-1, sent.get(2).getInt("idx"));
        // The details are also stored in the "user_info" preferences, under keys of the form sku +
        // "." + title, desc or price.
        SharedPreferences prefs = mActivity.getSharedPreferences("user_info", 0);
        assertEquals("Gems", prefs.getString("sku_b.title", null));
        assertEquals("A box of gems", prefs.getString("sku_b.desc", null));
        assertEquals("$1.99", prefs.getString("sku_b.price", null));
        // A second query sets up the bound helper again.
        assertEquals(3, queryProducts().size());
    }

    @Test
    public void unpaidPurchaseIsCancelled() throws Exception {
        queryProducts();
        JSONObject result = purchase("sku_a", "p1");
        // With no pay key, PlayStore's purchase screen answers RESULT_CANCELED, which the plugin
        // reports as result 2.
        assertEquals(2, result.getInt("result"));
        assertEquals("User Canceled", result.getString("info"));
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() throws Exception {
        queryProducts();
        PlayStore.payWith(mKeys.getPrivate());
        JSONObject result = purchase("sku_a", "p1");
        assertEquals(0, result.getInt("result"));
        // On success, info is the purchase JSON text and sig is a Base64 SHA1withRSA signature
        // over its UTF-8 bytes, checked here with the same public key.
        JSONObject info = new JSONObject(result.getString("info"));
        assertEquals("sku_a", info.getString("productId"));
        assertEquals("p1", info.getString("developerPayload"));
        Signature check = Signature.getInstance("SHA1withRSA");
        check.initVerify(mKeys.getPublic());
        check.update(result.getString("info").getBytes(StandardCharsets.UTF_8));
        assertTrue(check.verify(Base64.getDecoder().decode(result.getString("sig"))));
    }

    @Test
    public void otherKeyFailsThenOwnedPurchaseIsConsumed() throws Exception {
        queryProducts();
        // A private key from an unrelated pair signs data that the plugin's public key rejects,
        // giving result 1.
        PlayStore.payWith(newKeys().getPrivate());
        assertEquals(1, purchase("sku_b", "p1").getInt("result"));
        // idle runs any posted follow-up. A count of one shows that nothing more was sent for the
        // refused purchase.
        idle();
        assertEquals(1, sent().size());
        // The refused purchase stays owned; signed with the app's key it is consumed and reported.
        PlayStore.payWith(mKeys.getPrivate());
        // PlayStore answers 7 for an sku that is already owned. It signs owned purchases with
        // whatever pay key is current when they are listed, so the earlier purchase, with payload
        // "p1", now verifies and is the one reported.
        JSONObject result = purchase("sku_b", "p2");
        assertEquals(0, result.getInt("result"));
        assertEquals("p1", new JSONObject(result.getString("info")).getString("developerPayload"));
    }

    @Test
    public void emptyKeyNeverVerifies() throws Exception {
        // Re-inits with an empty public key. A signature from the test's own private key then
        // still gives result 1.
        init("");
        queryProducts();
        PlayStore.payWith(mKeys.getPrivate());
        assertEquals(1, purchase("sku_a", "p1").getInt("result"));
    }

    @Test
    public void withoutPlayStoreNothingIsSent() throws Exception {
        // The Play Store package is removed before init, so neither the query nor the purchase
        // sends any notification, even after idle.
        shadowOf(mActivity.getPackageManager()).removePackage("com.android.vending");
        init(Base64.getEncoder().encodeToString(mKeys.getPublic().getEncoded()));
        ZalreNixBillingCore.queryProducts("GooglePay", "sku_a;sku_b");
        ZalreNixBillingCore.tryPurchase("GooglePay", "sku_a", "p1");
        idle();
        assertNull(Engine.last("GooglePay"));
    }

    /**
     * Each call gives a new 2048-bit RSA pair, unrelated to any earlier one.
     */
    private static KeyPair newKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static void init(String pKey) throws Exception {
        // The config is JSON text with a "PublicKey" member. idle then runs what init posted to
        // the main looper before the test goes on.
        ZalreNixBillingCore.initPlugin("GooglePay", new JSONObject().put("PublicKey", pKey).toString());
        idle();
    }

    /**
     * Queries sku_a and sku_b; returns the "GooglePay" notifications it gave.
     */
    private static List<JSONObject> queryProducts() throws Exception {
        // Clearing first keeps earlier notifications out of what sent() collects.
        Engine.mNotifies.clear();
        ZalreNixBillingCore.queryProducts("GooglePay", "sku_a;sku_b");
        waitFor("GooglePay");
        return sent();
    }

    private static JSONObject purchase(String pSku, String pPayload) throws Exception {
        Engine.mNotifies.clear();
        ZalreNixBillingCore.tryPurchase("GooglePay", pSku, pPayload);
        // Returns the purchase result JSON, holding result, info and, when paid, sig.
        return new JSONObject(waitFor("GooglePay"));
    }

    private static List<JSONObject> sent() throws Exception {
        List<JSONObject> sent = new ArrayList<JSONObject>();
        // Each entry is {name, json}. The loop iterates over a copy, so the list may grow while it
        // is being read.
        for (String[] notify : new ArrayList<String[]>(Engine.mNotifies)) {
            if (notify[0].equals("GooglePay")) {
                sent.add(new JSONObject(notify[1]));
            }
        }
        return sent;
    }
}
