package com.ZalreNix.lib;

import android.content.pm.ApplicationInfo;

/**
 * Build facts read from the running app.
 */
public class ZalreNixBuildConfig {

    private ZalreNixBuildConfig() {
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean BuildWithDebug() {
        return (ZalreNixActivity.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
