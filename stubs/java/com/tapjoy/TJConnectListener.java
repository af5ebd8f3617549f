// Stand-in for Tapjoy's TJConnectListener (ad service, not rebuilt here): the result of
// Tapjoy.connect.
package com.tapjoy;

public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
