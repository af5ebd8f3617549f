// Stand-in for Vungle's VunglePub (ad service, not rebuilt here): the SDK singleton. Init succeeds
// with a non-empty app id and keeps the placements it is given; loading a known placement makes
// it playable, and playing it runs the ad to its end once. Results and events are posted to the
// main looper.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub {
    private static final VunglePub mInstance = new VunglePub();

    private boolean mInitialized = false;
    private final List<String> mPlacements = new ArrayList<String>();
    private final Set<String> mPlayable = new HashSet<String>();
    private final List<VungleAdEventListener> mListeners = new ArrayList<VungleAdEventListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return mInstance;
    }

    /**
     * A successful init replaces the placements of an earlier one; a failed one leaves the SDK
     * uninitialised.
     */
    public void init(Context pContext, final String pAppId, final String[] pPlacements, final VungleInitListener pListener) {
        mHandler.post(new Runnable() {
            public void run() {
                mInitialized = pAppId != null && !pAppId.equals("");
                mPlacements.clear();
                mPlayable.clear();
                if (!mInitialized) {
                    pListener.onFailure(new IllegalArgumentException("Vungle app id is empty"));
                    return;
                }
                mPlacements.addAll(Arrays.asList(pPlacements));
                pListener.onSuccess();
            }
        });
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * A placement not given to init never becomes available.
     */
    public void loadAd(final String pPlacementId) {
        mHandler.post(new Runnable() {
            public void run() {
                boolean available = mInitialized && mPlacements.contains(pPlacementId);
                if (available) {
                    mPlayable.add(pPlacementId);
                }
                for (VungleAdEventListener listener : new ArrayList<VungleAdEventListener>(mListeners)) {
                    listener.onAdAvailabilityUpdate(pPlacementId, available);
                }
            }
        });
    }

    public boolean isAdPlayable(String pPlacementId) {
        return mPlayable.contains(pPlacementId);
    }

    /**
     * Plays a playable placement's ad through to the end, which uses it up.
     */
    public void playAd(final String pPlacementId, AdConfig pConfig) {
        final boolean playable = mPlayable.remove(pPlacementId);
        mHandler.post(new Runnable() {
            public void run() {
                for (VungleAdEventListener listener : new ArrayList<VungleAdEventListener>(mListeners)) {
                    if (!playable) {
                        listener.onUnableToPlayAd(pPlacementId, "no ad loaded");
                        continue;
                    }
                    listener.onAdStart(pPlacementId);
                    listener.onAdEnd(pPlacementId, true, false);
                    listener.onAdAvailabilityUpdate(pPlacementId, false);
                }
            }
        });
    }

    /**
     * Nothing plays in the background in the stand-in, so there is nothing to hold while paused.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void clearAndSetEventListeners(VungleAdEventListener... pListeners) {
        mListeners.clear();
        mListeners.addAll(Arrays.asList(pListeners));
    }

    public void removeEventListeners(VungleAdEventListener... pListeners) {
        mListeners.removeAll(Arrays.asList(pListeners));
    }
}
