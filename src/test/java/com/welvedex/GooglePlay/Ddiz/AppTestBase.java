package com.welvedex.GooglePlay.Ddiz;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.ZalreNix.lib.ZalreNixAdvertisePlugin;
import com.ZalreNix.lib.ZalreNixAudio;
import com.ZalreNix.lib.ZalreNixBillingPlugin;
import com.ZalreNix.lib.ZalreNixComponents;
import com.ZalreNix.lib.ZalreNixPlugin;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ddiz.Engine;

/**
 * Starts MainActivity the way the launcher does; the engine stand-in's record is cleared first.
 * ZalreNixComponents and ZalreNixAudio keep their state across tests: a plugin reached by name is
 * the one the first test's activity registered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> mController;
    protected MainActivity mActivity;

    @Before
    public void startApp() {
        Engine.mNotifies.clear();
        Start.prepareDevice();
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    /**
     * Runs what is posted to the main looper, waiting up to five seconds for work from other
     * threads, until a notification named pName has arrived; returns its json.
     */
    protected static String waitFor(String pName) throws InterruptedException {
        for (int i = 0; i < 500 && Engine.last(pName) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Engine.last(pName) == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull("no " + pName + " notification", Engine.last(pName));
        return Engine.last(pName);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a plugin under pCategory and pType that records the name and arguments of each
     * call it gets, marked " off main" when it ran off the main thread.
     */
    protected static List<String> probe(final String pCategory, final String pType) {
        final List<String> calls = new ArrayList<String>();
        ZalreNixComponents.getInstance().addComponent((ZalreNixPlugin) Proxy.newProxyInstance(
                AppTestBase.class.getClassLoader(),
                new Class<?>[]{ZalreNixAdvertisePlugin.class, ZalreNixBillingPlugin.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getCategory")) {
                        return pCategory;
                    } else if (name.equals("getTypeName")) {
                        return pType;
                    }
                    calls.add(name + (args == null ? "" : " " + Arrays.toString(args))
                            + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
                    return name.equals("handleActivityResult") ? false : null;
                }));
        return calls;
    }

    /**
     * ZalreNixAudio's current player, or null.
     */
    protected static MediaPlayer musicPlayer() throws ReflectiveOperationException {
        Field field = ZalreNixAudio.class.getDeclaredField("mBackgroundPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(ZalreNixAudio.getInstance());
    }
}
