// Stand-in for Google Mobile Ads' RewardItem (ad service, not rebuilt here): the reward a watched
// video pays.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
