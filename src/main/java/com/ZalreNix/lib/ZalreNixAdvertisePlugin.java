package com.ZalreNix.lib;

/**
 * Advertise calls that ZalreNixAdvertiseCore forwards on the UI thread.
 */
public interface ZalreNixAdvertisePlugin extends ZalreNixPlugin {

    void checkConnectState();

    /**
     * pPos picks one of nine screen positions, numbered 0 to 8.
     */
    void loadBannerAd(int pPos);

    void showBannerAd(boolean pShow);

    void loadInterstitialAd();

    void showInterstitialAd();

    void loadRewardedAd();

    void playRewardedAd();

    void loadOffersWallAd();

    void showOffersWallAd();

    void loadPromoteAd();
}
