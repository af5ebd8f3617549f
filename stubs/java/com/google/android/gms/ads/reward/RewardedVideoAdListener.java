// Stand-in for Google Mobile Ads' RewardedVideoAdListener (ad service, not rebuilt here): the
// callbacks of a rewarded video ad.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int pErrorCode);

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewarded(RewardItem pReward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();
}
