/*
 * Starts MainActivity and checks the startup screen, the bundle id handed to Engine, and the five
 * plugins registered by name. It then checks that lifecycle events reach a probe plugin and the
 * background music in order. recreate replaces the activity, so mActivity is read again before its
 * views are checked.
 */
package com.welvedex.GooglePlay.Ddiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalreNix.lib.ZalreNixAudio;
import com.ZalreNix.lib.ZalreNixComponents;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import ddiz.Engine;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsStartupScreenAndPassesTheLifecycleOn() throws Exception {
        // The Advertise count taken before recreate must be unchanged afterwards, so recreating
        // registers no second set of plugins.
        int plugins = ZalreNixComponents.getInstance().getComponent("Advertise").size();
        mController.recreate(); // a configuration change keeps the registered plugins
        assertEquals(plugins, ZalreNixComponents.getInstance().getComponent("Advertise").size());
        mActivity = mController.get();
        // The startup screen is the first child of the content view.
        ImageView screen = (ImageView) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.startup, shadowOf(screen.getDrawable()).getCreatedFromResId());
        assertEquals(Color.BLACK, ((ColorDrawable) screen.getBackground()).getColor());
        assertEquals("com.welvedex.GooglePlay.Ddiz", Engine.mBundleId);
        for (String[] plugin : new String[][]{{"Billing", "GooglePay"}, {"Advertise", "Admob"},
                {"Advertise", "Tapjoy"}, {"Advertise", "Vungle"}, {"Analytics", "Flurry"}}) {
            assertNotNull(plugin[1], ZalreNixComponents.getInstance().getComponent(plugin[0], plugin[1]));
        }

        // The probe is registered here, so it records only the events that follow.
        List<String> calls = probe("Advertise", "Lifecycle");
        ZalreNixAudio.bgmSetFile(File.createTempFile("bgm", ".ogg").getAbsolutePath());
        ZalreNixAudio.bgmPlay(true, 1f);
        // Music that was playing when the activity paused is paused with it, and it starts again
        // on resume.
        mController.pause();
        assertEquals(State.PAUSED, shadowOf(musicPlayer()).getState());
        mController.resume();
        assertEquals(State.STARTED, shadowOf(musicPlayer()).getState());
        mController.saveInstanceState(new Bundle());
        shadowOf(mActivity).callOnActivityResult(1, Activity.RESULT_OK, null);
        mController.pause().stop().destroy();

        // Keeps only the method name, so "onSaveInstanceState [Bundle...]" becomes
        // "onSaveInstanceState".
        calls.replaceAll(pCall -> pCall.split(" ")[0]);
        // The final pause and destroy arrive as onPause then onDestroy, with no call for stop.
        assertEquals(Arrays.asList("onPause", "onResume", "onSaveInstanceState", "handleActivityResult",
                "onPause", "onDestroy"), calls);
        // Destroying the activity leaves no music player.
        assertNull(musicPlayer());
    }
}
