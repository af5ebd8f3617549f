/*
 * Sends analytics to Flurry through the static FlurryAgent API. initPlugin starts a session with
 * the ApiKey from a JSON params string, and flushData ends it. logForEvent logs plain events,
 * while traceBegin and traceEnd open and close timed events by name. Any non-empty params string
 * is attached as one value under the key "Param".
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalreNixAnalyticsFlurry implements ZalreNixAnalyticsPlugin {

    @Override
    public void initPlugin(String params) {
        String apiKey;

        try {
            JSONObject json = new JSONObject(params);
            apiKey = json.getString("ApiKey");
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or bad JSON leaves an empty key, and then no session is started.
            apiKey = "";
        }

        if (!apiKey.equals("")) {
            FlurryAgent.onStartSession(ZalreNixActivity.getInstance(), apiKey);

            Log.d("ccLOG", "FlurrySDK started.");
        }
    }

    @Override
    public void flushData() {
        FlurryAgent.onEndSession(ZalreNixActivity.getInstance());
        Log.d("ccLOG", "FlurrySDK ended.");
    }

    @Override
    public void logForEvent(String eventName, String params) {
        if (params.equals("")) {
            // An empty params string logs the event with no parameter map.
            FlurryAgent.logEvent(eventName);
        } else {
            Map<String, String> eventParams = new HashMap<>();
            // The whole params string becomes one value, with no parsing into separate fields.
            eventParams.put("Param", params);

            FlurryAgent.logEvent(eventName, eventParams);
        }
    }

    @Override
    public void tracePurchase(String eventName, String orderID, String currency, float amount) {
    }

    @Override
    public void traceBegin(String eventName, String params) {
        if (params.equals("")) {
            // The true flag makes the event timed, and traceEnd must later close it with the same
            // name.
            FlurryAgent.logEvent(eventName, true);
        } else {
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("Param", params);

            FlurryAgent.logEvent(eventName, eventParams, true);
        }
    }

    @Override
    public void traceEnd(String eventName) {
        FlurryAgent.endTimedEvent(eventName);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    // ============================================================================
    @Override
    public String getCategory() {
        return "Analytics";
    }

    @Override
    public String getTypeName() {
        return "Flurry";
    }

    public ZalreNixAnalyticsFlurry() {

    }
}
