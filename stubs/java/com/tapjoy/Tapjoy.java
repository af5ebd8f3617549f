// Stand-in for Tapjoy's Tapjoy (ad service, not rebuilt here): connects with a non-empty SDK key
// (fails with an empty one), keeps the user's currency balance, and hands out placements. Results
// are posted to the main looper.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    private static final String CURRENCY_NAME = "Points";

    private static boolean mConnected = false;
    private static int mBalance = 0;

    private Tapjoy() {
    }

    /**
     * A connect replaces the state of an earlier one: a failed connect leaves Tapjoy not connected.
     */
    public static void connect(Context pContext, final String pSdkKey, Hashtable<String, String> pFlags, final TJConnectListener pListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mConnected = pSdkKey != null && !pSdkKey.equals("");
                if (pListener == null) {
                    return;
                }
                if (mConnected) {
                    pListener.onConnectSuccess();
                } else {
                    pListener.onConnectFailure();
                }
            }
        });
    }

    public static boolean isConnected() {
        return mConnected;
    }

    public static void onActivityStart(Activity pActivity) {
        Log.d("ccLOG", "Tapjoy session start: " + pActivity.getClass().getSimpleName());
    }

    public static void onActivityStop(Activity pActivity) {
        Log.d("ccLOG", "Tapjoy session stop: " + pActivity.getClass().getSimpleName());
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener pListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mConnected) {
                    pListener.onGetCurrencyBalanceResponse(CURRENCY_NAME, mBalance);
                } else {
                    pListener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
                }
            }
        });
    }

    public static TJPlacement getPlacement(String pName, TJPlacementListener pListener) {
        return new TJPlacement(pName, pListener);
    }

    /**
     * Pays pAmount into the user's balance (a watched video's reward).
     */
    static void earn(int pAmount) {
        mBalance += pAmount;
    }
}
