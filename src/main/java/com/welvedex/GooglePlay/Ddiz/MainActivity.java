package com.welvedex.GooglePlay.Ddiz;

import android.graphics.Color;
import android.os.Bundle;

import com.ZalreNix.lib.ZalreNixActivity;
import com.ZalreNix.lib.ZalreNixAdvertiseAdmob;
import com.ZalreNix.lib.ZalreNixAdvertiseTapjoy;
import com.ZalreNix.lib.ZalreNixAdvertiseVungle;
import com.ZalreNix.lib.ZalreNixAnalyticsFlurry;
import com.ZalreNix.lib.ZalreNixBillingV3;
import com.ZalreNix.lib.ZalreNixComponents;

public class MainActivity extends ZalreNixActivity {

    /**
     * Components are registered before super.onCreate hands the bundle id to the engine, which
     * then initialises each plugin by name through the Core classes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setBundleStringId(R.string.bundle_id);
        setStartupImgId(R.drawable.startup, Color.BLACK, false);
        // The registry lives as long as the process: a recreated activity keeps the plugins that
        // are already registered.
        if (ZalreNixComponents.getInstance().getFirstComponent("Billing") == null) {
            ZalreNixComponents.getInstance().addComponent(
                    new ZalreNixBillingV3());
            ZalreNixComponents.getInstance().addComponent(
                    new ZalreNixAdvertiseAdmob());
            ZalreNixComponents.getInstance().addComponent(
                    new ZalreNixAdvertiseTapjoy());
            ZalreNixComponents.getInstance().addComponent(
                    new ZalreNixAdvertiseVungle());
            ZalreNixComponents.getInstance().addComponent(
                    new ZalreNixAnalyticsFlurry());
        }
        super.onCreate(savedInstanceState);
    }

    static {
        // Loads the native library once when the class is first loaded, before onCreate runs.
        System.loadLibrary("Ddiz");
    }
}
