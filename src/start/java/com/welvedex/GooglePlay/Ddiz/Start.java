package com.welvedex.GooglePlay.Ddiz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.android.vending.billing.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

import ddiz.Engine;

/**
 * Starts the app on the Robolectric device with the stand-ins (engine, Play Store): create, pause,
 * resume and destroy MainActivity, print what the engine received and save the startup screen as
 * target/startup.png. Run with: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * The device's part: the Play Store is installed, and the media player knows every source.
     */
    public static void prepareDevice() {
        PlayStore.install();
        ShadowMediaPlayer.setMediaInfoProvider(pSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void run() throws Exception {
        prepareDevice();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume();

        View screen = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/startup.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller.pause().stop().destroy();

        System.out.println("start: the engine received bundle id " + Engine.mBundleId + " and "
                + Engine.mNotifies.size() + " notifications; startup screen "
                + screen.getWidth() + "x" + screen.getHeight() + " saved as target/startup.png");
    }
}
