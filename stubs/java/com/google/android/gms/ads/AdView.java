// Stand-in for Google Mobile Ads' AdView (ad service, not rebuilt here): a banner view whose load
// is served when it has an ad unit id and fails with ERROR_CODE_INVALID_REQUEST when the id is
// empty; the result is posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId = "";
    private AdSize mAdSize = null;
    private AdListener mAdListener = null;

    public AdView(Context pContext) {
        super(pContext);
    }

    public void setAdUnitId(String pAdUnitId) {
        mAdUnitId = pAdUnitId;
    }

    public void setAdSize(AdSize pAdSize) {
        mAdSize = pAdSize;
    }

    public void setAdListener(AdListener pAdListener) {
        mAdListener = pAdListener;
    }

    public void loadAd(AdRequest pRequest) {
        final boolean served = mAdUnitId != null && !mAdUnitId.equals("") && mAdSize != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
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

    /**
     * Nothing refreshes in the stand-in, so there is nothing to hold while paused.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mAdListener = null;
    }
}
