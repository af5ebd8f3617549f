// Stand-in for Google Mobile Ads' RewardedVideoAd (ad service, not rebuilt here): a video that
// loads when given a non-empty ad unit id and, once loaded, plays once: opened, started,
// completed, rewarded with the reward this ad holds, closed. Results are posted to the main
// looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener mListener = null;
    private boolean mLoaded = false;
    /**
     * What one watched video pays.
     */
    private final RewardItem mReward = new RewardItem() {
        public String getType() {
            return "coins";
        }

        public int getAmount() {
            return 10;
        }
    };

    public RewardedVideoAd(Context pContext) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener pListener) {
        mListener = pListener;
    }

    public void loadAd(String pAdUnitId, AdRequest pRequest) {
        final boolean served = pAdUnitId != null && !pAdUnitId.equals("");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mLoaded = served;
                if (mListener == null) {
                    return;
                }
                if (served) {
                    mListener.onRewardedVideoAdLoaded();
                } else {
                    mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Plays the loaded video to its end, which uses it up; without a loaded video nothing happens.
     */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onRewardedVideoAdOpened();
                mListener.onRewardedVideoStarted();
                mListener.onRewardedVideoCompleted();
                mListener.onRewarded(mReward);
                mListener.onRewardedVideoAdClosed();
            }
        });
    }

    /**
     * Nothing plays in the background in the stand-in, so there is nothing to hold while paused.
     */
    public void pause(Context pContext) {
    }

    public void resume(Context pContext) {
    }

    /**
     * Drops the loaded video and the listener; nothing is reported afterwards.
     */
    public void destroy(Context pContext) {
        mLoaded = false;
        mListener = null;
    }
}
