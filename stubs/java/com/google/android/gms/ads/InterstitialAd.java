// Stand-in for Google Mobile Ads' InterstitialAd (ad service, not rebuilt here): a full-screen ad
// that loads when it has an ad unit id and, once loaded, shows once (opened, then closed).
// Results are posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String mAdUnitId = "";
    private AdListener mAdListener = null;
    private boolean mLoaded = false;

    public InterstitialAd(Context pContext) {
    }

    public void setAdUnitId(String pAdUnitId) {
        mAdUnitId = pAdUnitId;
    }

    public void setAdListener(AdListener pAdListener) {
        mAdListener = pAdListener;
    }

    public void loadAd(AdRequest pRequest) {
        final boolean served = mAdUnitId != null && !mAdUnitId.equals("");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mLoaded = served;
                if (mAdListener == null) {
                    return;
                }
                if (served) {
                    mAdListener.onAdLoaded();
                } else {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Shows the loaded ad, which is used up by it; without a loaded ad nothing happens.
     */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdOpened();
                    mAdListener.onAdClosed();
                }
            }
        });
    }
}
