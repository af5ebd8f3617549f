// Stand-in for Google Mobile Ads' AdSize (ad service, not rebuilt here): a banner size in dp,
// converted to pixels with the display's density.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /**
     * The standard phone banner, 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    private AdSize(int pWidth, int pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidthInPixels(Context pContext) {
        return Math.round(mWidth * pContext.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context pContext) {
        return Math.round(mHeight * pContext.getResources().getDisplayMetrics().density);
    }
}
