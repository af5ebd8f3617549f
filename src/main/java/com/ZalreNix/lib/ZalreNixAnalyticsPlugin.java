package com.ZalreNix.lib;

/**
 * Analytics calls, reached through ZalreNixComponents under the category "Analytics".
 */
public interface ZalreNixAnalyticsPlugin extends ZalreNixPlugin {

    void logForEvent(String eventName, String params);

    void tracePurchase(String eventName, String orderID, String currency, float amount);

    void traceBegin(String eventName, String params);

    void traceEnd(String eventName);
}
