// Stand-in for Google Mobile Ads' AdRequest (ad service, not rebuilt here): one ad request. Test
// devices and keywords are accepted; the stand-in serves the same ads without them.
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * Reported to onAdFailedToLoad when the request can't be served, e.g. an empty ad unit id.
     */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String pDeviceId) {
            return this;
        }

        public Builder addKeyword(String pKeyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
