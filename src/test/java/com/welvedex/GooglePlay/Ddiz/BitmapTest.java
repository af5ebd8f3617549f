/*
 * Checks ZalreNixBitmap's text measuring and drawing. Sizes come back packed into one int, width
 * in the high 16 bits and height in the low 16. Drawn text reaches Engine as mBitmapWidth,
 * mBitmapHeight and mBitmapPixels, four bytes per pixel, with the fourth byte marking ink. The
 * tests compare the sizes of a short and a long string, find where the ink lands for each
 * alignment, and check the font size picked for a pixel height.
 */
package com.welvedex.GooglePlay.Ddiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.text.TextPaint;

import com.ZalreNix.lib.ZalreNixBitmap;

import org.junit.Test;

import ddiz.Engine;

public class BitmapTest extends AppTestBase {
    private static final byte[] SHORT = "Score".getBytes();
    private static final byte[] LONG = "Score 12345 points".getBytes();

    private static int measure(byte[] pText, int pWidth) {
        // Measures in sans-serif at size 20. A width of 0 means no wrapping, while a positive
        // pWidth wraps the text at that width.
        return ZalreNixBitmap.measureTextSize(pText, "sans-serif", 20, 0, 0, 0, pWidth, 0);
    }

    /**
     * Draws pText into a pWidth x pHeight box and returns {first, last} column and row with ink.
     */
    private static int[] inkBounds(int pHorizontal, int pVertical, int pWidth, int pHeight) {
        // The alignment codes 0, 1 and 2 are used for the start, centre and end on each axis.
        assertTrue(ZalreNixBitmap.createTextBitmap(SHORT, "sans-serif", 20, 0, pHorizontal, pVertical, pWidth, pHeight));
        // Bounds start at the empty extremes so the first inked pixel sets all four. A blank
        // bitmap returns {MAX, MAX, -1, -1}.
        int[] bounds = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
        for (int y = 0; y < Engine.mBitmapHeight; y++) {
            for (int x = 0; x < Engine.mBitmapWidth; x++) {
                // The fourth byte of pixel (x, y). For example, x=2, y=1 in a 200-wide bitmap
                // reads byte (1*200+2)*4+3 = 811.
                if (Engine.mBitmapPixels[(y * Engine.mBitmapWidth + x) * 4 + 3] != 0) {
                    bounds = new int[]{Math.min(bounds[0], x), Math.min(bounds[1], y), Math.max(bounds[2], x), Math.max(bounds[3], y)};
                }
            }
        }
        return bounds;
    }

    @Test
    public void measuresLongerTextWiderAndWrapsItAtTheRequestedWidth() {
        int size = measure(SHORT, 0);
        int longer = measure(LONG, 0);
        assertTrue((size >> 16) > 0 && (size & 0xffff) > 0);
        assertTrue((longer >> 16) > (size >> 16));
        // Both strings are a single line unwrapped, so their heights match.
        assertEquals(size & 0xffff, longer & 0xffff);
        // Wrapped at the short text's width, the long text reports exactly that width and grows
        // taller as it spans more lines.
        int wrapped = measure(LONG, size >> 16);
        assertEquals(size >> 16, wrapped >> 16);
        assertTrue((wrapped & 0xffff) > (size & 0xffff));

        // Empty text measures 0, and drawing it returns false.
        assertEquals(0, measure(new byte[0], 0));
        assertFalse(ZalreNixBitmap.createTextBitmap(new byte[0], "sans-serif", 20, 0, 0, 0, 0, 0));
    }

    @Test
    public void createTextBitmapHandsTheEngineWhiteTextOfTheMeasuredSize() {
        int size = measure(SHORT, 0);
        assertTrue(ZalreNixBitmap.createTextBitmap(SHORT, "sans-serif", 20, 0, 0, 0, 0, 0));
        assertEquals(size >> 16, Engine.mBitmapWidth);
        assertEquals(size & 0xffff, Engine.mBitmapHeight);
        boolean white = false;
        // A byte of -1 is 0xFF, so a pixel with all four bytes at -1 is opaque white. At least one
        // such pixel must exist.
        for (int i = 0; i < Engine.mBitmapPixels.length; i += 4) {
            white |= Engine.mBitmapPixels[i] == -1 && Engine.mBitmapPixels[i + 1] == -1
                    && Engine.mBitmapPixels[i + 2] == -1 && Engine.mBitmapPixels[i + 3] == -1;
        }
        assertTrue(white);
    }

    @Test
    public void alignmentsPlaceTheTextInTheBox() {
        int height = measure(SHORT, 0) & 0xffff;
        int[] topLeft = inkBounds(0, 0, 200, height * 3);
        int[] centre = inkBounds(1, 1, 200, height * 3);
        int[] bottomRight = inkBounds(2, 2, 200, height * 3);
        // In a box three lines high, centring moves the ink down by one line height and end
        // alignment by two. With a height of 24, the offsets are 24 and 48.
        assertEquals(height, centre[1] - topLeft[1]);
        assertEquals(2 * height, bottomRight[1] - topLeft[1]);
        // Left-aligned ink starts within 5 px of the left edge, and right-aligned ink ends past
        // column 194 of 200.
        assertTrue(topLeft[0] < 5 && bottomRight[2] > 194);
        // For centred text, the left margin equals the right margin (200 minus the last inked
        // column) within 2 px.
        assertEquals(200 - centre[2], centre[0], 2);
    }

    @Test
    public void fontSizeAccordingHeightGivesTextOfThatHeight() {
        int size = ZalreNixBitmap.getFontSizeAccordingHeight(30);
        TextPaint paint = new TextPaint();
        Rect bounds = new Rect();
        paint.setTextSize(size - 1);
        // "SghMNy" has both tall letters and descenders, so its bounds span the full glyph height.
        // Drawn at one below the returned size, that height must fall between 28 and 30.
        paint.getTextBounds("SghMNy", 0, 6, bounds);
        assertTrue(bounds.height() >= 28 && bounds.height() <= 30);
    }
}
