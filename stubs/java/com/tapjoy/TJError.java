// Stand-in for Tapjoy's TJError (ad service, not rebuilt here): why a placement request failed.
package com.tapjoy;

public class TJError {
    public final String message;

    TJError(String pMessage) {
        message = pMessage;
    }
}
