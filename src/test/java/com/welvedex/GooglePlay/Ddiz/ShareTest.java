package com.welvedex.GooglePlay.Ddiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ZalreNix.lib.ZalreNixSocialKitCore;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class ShareTest extends AppTestBase {

    private Intent sentIntent() {
        // Takes the next activity started, which must be a chooser, and returns the intent it
        // wraps in EXTRA_INTENT.
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesTextAloneOrWithACopyOfTheImage() throws Exception {
        ZalreNixSocialKitCore.nativeShare("my score", "", "");
        Intent text = sentIntent();
        assertEquals("text/*", text.getType());
        assertEquals("my score", text.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));

        File image = File.createTempFile("score", ".png");
        byte[] bytes = new byte[3000];
        // 3000 bytes with a 7 at the very end, so a copy that is cut short or filled with zeros
        // fails the byte comparison.
        bytes[2999] = 7;
        Files.write(image.toPath(), bytes);
        ZalreNixSocialKitCore.nativeShare("my score", image.getAbsolutePath(), "");
        Intent withImage = sentIntent();
        File shared = new File(mActivity.getExternalFilesDir(null), "shared.png");
        assertEquals("image/*", withImage.getType());
        assertEquals(Uri.fromFile(shared), withImage.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(bytes, Files.readAllBytes(shared.toPath()));
    }
}
