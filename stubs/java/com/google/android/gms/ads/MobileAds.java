// Stand-in for Google Mobile Ads' MobileAds (ad service, not rebuilt here): hands out the rewarded
// video ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * A new rewarded video ad on each call; it keeps no state shared with earlier ones.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context pContext) {
        return new RewardedVideoAd(pContext);
    }
}
