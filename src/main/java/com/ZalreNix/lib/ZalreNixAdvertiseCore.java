/*
 * Static entry points that find an Advertise plugin by name in ZalreNixComponents and pass each
 * call to it on the UI thread. Each method looks up the plugin, returns quietly if the name is
 * unknown, and otherwise wraps the call in a Runnable for runOnUiThread. From a background thread
 * the call is queued, so the method returns before the plugin acts, and calls from one thread
 * reach the plugin in the order they were made. From the UI thread, runOnUiThread runs the call at
 * once.
 */
package com.ZalreNix.lib;

public class ZalreNixAdvertiseCore {

    /**
     * Private so the class is used only through its static methods.
     */
    private ZalreNixAdvertiseCore(){
    }

    public static void initPlugin(final String pName , final String pParams){
        // The lookup is scoped to the "Advertise" category, and the component must implement
        // ZalreNixAdvertisePlugin for this cast to succeed.
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        // An unknown name drops the call with no error and no notify, so callers learn nothing
        // back.
        if(pPlugin == null){
            return ;
        }

        // The plugins build windows and views, so init runs on the UI thread like every other
        // forwarded call.
        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.initPlugin(pParams);
            }
        });
    }

    public static void checkConnectState(final String pName){
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        if(pPlugin == null){
            return ;
        }

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.checkConnectState();
            }
        });
    }

    /**
     * pPos is passed through unchanged; what each code means is left to the plugin, for example 0
     * to 8 in the AdMob plugin.
     */
    public static void loadBannerAd(final String pName , final int pPos){
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        if(pPlugin == null){
            return ;
        }

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.loadBannerAd(pPos);
            }
        });
    }

    /**
     * Showing and hiding go through the same queue, so a hide made after a load call runs after
     * that load call has run.
     */
    public static void showBannerAd(final String pName , final boolean pShow){
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        if(pPlugin == null){
            return ;
        }

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.showBannerAd(pShow);
            }
        });
    }

    public static void loadInterstitialAd(final String pName){
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        if(pPlugin == null){
            return ;
        }

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.loadInterstitialAd();
            }
        });
    }

    public static void showInterstitialAd(final String pName){
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        if(pPlugin == null){
            return ;
        }

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.showInterstitialAd();
            }
        });
    }

    /**
     * Only the load request is queued here; whether the ad is ready is reported later by the
     * plugin's own callbacks.
     */
    public static void loadRewardedAd(final String pName){
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        if(pPlugin == null){
            return ;
        }

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.loadRewardedAd();
            }
        });
    }

    public static void playRewardedAd(final String pName){
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        if(pPlugin == null){
            return ;
        }

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.playRewardedAd();
            }
        });
    }

    public static void loadOffersWallAd(final String pName){
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        if(pPlugin == null){
            return ;
        }

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.loadOffersWallAd();
            }
        });
    }

    public static void showOffersWallAd(final String pName){
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        if(pPlugin == null){
            return ;
        }

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.showOffersWallAd();
            }
        });
    }

    /**
     * Forwarded like the others even when the plugin's method does nothing.
     */
    public static void loadPromoteAd(final String pName){
        final ZalreNixAdvertisePlugin pPlugin = (ZalreNixAdvertisePlugin)ZalreNixComponents.getInstance().getComponent("Advertise",pName);
        if(pPlugin == null){
            return ;
        }

        ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run(){
                pPlugin.loadPromoteAd();
            }
        });
    }

}
