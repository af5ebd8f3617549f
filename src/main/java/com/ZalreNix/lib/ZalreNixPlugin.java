package com.ZalreNix.lib;

import android.content.Intent;
import android.os.Bundle;

/**
 * A plugin registered in ZalreNixComponents under its category and type name; the activity's
 * lifecycle reaches every registered plugin.
 */
public interface ZalreNixPlugin {

    String getCategory();

    String getTypeName();

    void initPlugin(String pParams);

    void flushData();

    void onPause();

    void onResume();

    void onDestroy();

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);
}
