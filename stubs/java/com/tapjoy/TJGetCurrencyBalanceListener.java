// Stand-in for Tapjoy's TJGetCurrencyBalanceListener (ad service, not rebuilt here): the answer of
// Tapjoy.getCurrencyBalance.
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {

    void onGetCurrencyBalanceResponse(String pCurrencyName, int pBalance);

    void onGetCurrencyBalanceResponseFailure(String pError);
}
