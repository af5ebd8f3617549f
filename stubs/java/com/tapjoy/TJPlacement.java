// Stand-in for Tapjoy's TJPlacement (ad service, not rebuilt here): a video placement. A request
// while Tapjoy is connected makes its content available; showing the content plays the video once,
// which pays its reward into the user's balance. Events are posted to the main looper.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    /**
     * What one watched video pays into the balance.
     */
    private static final int VIDEO_REWARD = 15;

    private final String mName;
    private final TJPlacementListener mListener;
    private TJPlacementVideoListener mVideoListener = null;
    private boolean mContentAvailable = false;

    TJPlacement(String pName, TJPlacementListener pListener) {
        mName = pName;
        mListener = pListener;
    }

    public String getName() {
        return mName;
    }

    public void setVideoListener(TJPlacementVideoListener pVideoListener) {
        mVideoListener = pVideoListener;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!Tapjoy.isConnected()) {
                    mContentAvailable = false;
                    if (mListener != null) {
                        mListener.onRequestFailure(TJPlacement.this, new TJError("Tapjoy is not connected"));
                    }
                    return;
                }
                mContentAvailable = true;
                if (mListener != null) {
                    mListener.onRequestSuccess(TJPlacement.this);
                    mListener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    public boolean isContentAvailable() {
        return mContentAvailable;
    }

    /**
     * Plays the requested video to its end, which uses the content up; without content nothing
     * happens.
     */
    public void showContent() {
        if (!mContentAvailable) {
            return;
        }
        mContentAvailable = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    mListener.onContentShow(TJPlacement.this);
                }
                if (mVideoListener != null) {
                    mVideoListener.onVideoStart(TJPlacement.this);
                }
                Tapjoy.earn(VIDEO_REWARD);
                if (mVideoListener != null) {
                    mVideoListener.onVideoComplete(TJPlacement.this);
                }
                if (mListener != null) {
                    mListener.onContentDismiss(TJPlacement.this);
                }
            }
        });
    }
}
