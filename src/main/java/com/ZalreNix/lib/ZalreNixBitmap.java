/*
 * Renders text into raw pixels for native code. Both public entry points decode the bytes, map
 * style bits to a Typeface style and the alignment code to a Layout.Alignment, then lay out the
 * text with a StaticLayout. measureTextSize returns the resulting size packed into one int, and
 * createTextBitmap draws the layout in white on an ARGB_8888 bitmap and hands the pixel bytes to
 * nativeInitBitmapDC. newPaint, which both of them use, picks the typeface from a file path or a
 * family name.
 */
package com.ZalreNix.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

public final class ZalreNixBitmap {

    /**
     * Looked up by font path in newPaint for names that begin with "/".
     */
    private static final HashMap<String, Typeface> sTypefaceCache = new HashMap<String, Typeface>();

    /**
     * Bit flags read from fontStyle; a value of 3 asks for bold italic.
     */
    private static final int FONT_STYLE_BOLD = 0x1;
    private static final int FONT_STYLE_ITALIC = 0x2;

    /**
     * Codes for horizalign; any other value falls back to left alignment.
     */
    private static final int HORIZONTAL_ALIGN_LEFT   = 0x0;
    private static final int HORIZONTAL_ALIGN_CENTER = 0x1;
    private static final int HORIZONTAL_ALIGN_RIGHT  = 0x2;

    private static final int VERTICAL_ALIGN_TOP      = 0x0;
    private static final int VERTICAL_ALIGN_CENTER   = 0x1;
    private static final int VERTICAL_ALIGN_BOTTOM   = 0x2;
    
    /**
     * Returns the width in the high 16 bits and the height in the low 16, or 0 for empty content
     * or a zero size. For example, width 120 and height 30 give (120 << 16) | 30 = 7864350. The
     * bytes are decoded with the platform's default charset.
     */
    public static int measureTextSize(byte[] content, String fontName, int fontSize, int fontStyle, int horizalign, int verticalalign, int nRequestWidth, int nRequestHeight) {
    	if (content == null || content.length == 0) {
    		return 0;
    	}
    	
    	int nWidth = 0;
    	
    	String string = new String(content);
    	
    	Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
    	switch (horizalign) {
    	case HORIZONTAL_ALIGN_CENTER: align = Layout.Alignment.ALIGN_CENTER; break;
    	case HORIZONTAL_ALIGN_RIGHT:  align = Layout.Alignment.ALIGN_OPPOSITE; break;
    	default: break;
    	}
    	
    	int typeface = 0;
        if ((fontStyle & FONT_STYLE_BOLD) != 0) {
        	typeface |= Typeface.BOLD;
        }
        if ((fontStyle & FONT_STYLE_ITALIC) != 0) {
        	typeface |= Typeface.ITALIC;
        }

        TextPaint paint = newPaint(fontName, fontSize, typeface);
        // A positive requested width fixes the wrap width; otherwise the text's unwrapped width,
        // rounded up, is used, so lines break only at explicit newlines.
        if (nRequestWidth > 0) {
        	nWidth = nRequestWidth;
        } else {
        	nWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(string, paint));
        }
        StaticLayout layout = new StaticLayout(string, paint, nWidth, align, 1.0f, 0.0f, false);
        
        int nResultWidth = layout.getWidth();
        // The top of the line after the last one, which is the full height of the layout.
        int nResultHeight = layout.getLineTop(layout.getLineCount());
        
        // The width is at least the requested width, and a positive requested height replaces the
        // measured height.
        nResultWidth = Math.max(nResultWidth, nRequestWidth);
        nResultHeight = nRequestHeight > 0 ? nRequestHeight : nResultHeight;
        
        if (nResultWidth == 0 || nResultHeight == 0) {
        	return 0;
        }
        
        return (nResultWidth << 16) | nResultHeight;
    }
    
    /**
     * Returns false for empty content or a zero size; otherwise it returns true after passing the
     * pixels to native code.
     */
    public static boolean createTextBitmap(byte[] content, String fontName, int fontSize, int fontStyle, int horizalign, int verticalalign, int nRequestWidth, int nRequestHeight) {
    	
    	if (content == null || content.length == 0) {
    		return false;
    	}
    	
    	int nWidth = 0;
    	
    	String string = new String(content);
    	
    	Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
    	switch (horizalign) {
    	case HORIZONTAL_ALIGN_CENTER: align = Layout.Alignment.ALIGN_CENTER; break;
    	case HORIZONTAL_ALIGN_RIGHT:  align = Layout.Alignment.ALIGN_OPPOSITE; break;
    	default: break;
    	}
    	
    	int typeface = 0;
        if ((fontStyle & FONT_STYLE_BOLD) != 0) {
        	typeface |= Typeface.BOLD;
        }
        if ((fontStyle & FONT_STYLE_ITALIC) != 0) {
        	typeface |= Typeface.ITALIC;
        }

        TextPaint paint = newPaint(fontName, fontSize, typeface);

        if (nRequestWidth > 0) {
        	nWidth = nRequestWidth;
        } else {
        	nWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(string, paint));
        }
        StaticLayout layout = new StaticLayout(string, paint, nWidth, align, 1.0f, 0.0f, false);
        int nResultWidth = layout.getWidth();
        int nResultHeight = layout.getLineTop(layout.getLineCount());
        int nLayoutHeight = nResultHeight;
        
        nResultWidth = Math.max(nResultWidth, nRequestWidth);
        nResultHeight = nRequestHeight > 0 ? nRequestHeight : nResultHeight;
        
        if (nResultWidth == 0 || nResultHeight == 0) {
        	return false;
        }
        
        int alignWidth = 0;
        int alignHeight = 0;
        if (horizalign == HORIZONTAL_ALIGN_CENTER) {
        	alignWidth = (nResultWidth - nWidth) / 2;
        } else if (horizalign == HORIZONTAL_ALIGN_RIGHT) {
        	alignWidth = (nResultWidth - nWidth);
        }
        
        // Shifts the text inside a taller requested box: with a requested height of 100 and a
        // layout of 40, center gives an offset of 30 and bottom gives 60.
        switch (verticalalign) {
        case VERTICAL_ALIGN_CENTER:
        	alignHeight = (nResultHeight - nLayoutHeight) / 2;
        	break;
        case VERTICAL_ALIGN_BOTTOM:
        	alignHeight = nResultHeight - nLayoutHeight;
        	break;
        }

        Bitmap bitmap = Bitmap.createBitmap(nResultWidth, nResultHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(alignWidth, alignHeight);
        paint.setStyle(Paint.Style.FILL);
        // Text is drawn in opaque white on a transparent bitmap.
        paint.setARGB(255, 255, 255, 255);
        layout.draw(canvas);

        // Four bytes per ARGB_8888 pixel, so a 120x30 bitmap needs 14400 bytes.
        int nSize = bitmap.getWidth() * bitmap.getHeight() * 4;
        byte[] pixels = new byte[nSize];
        ByteBuffer buf = ByteBuffer.wrap(pixels);
        buf.order(ByteOrder.nativeOrder());
        bitmap.copyPixelsToBuffer(buf);
        nativeInitBitmapDC(bitmap.getWidth(), bitmap.getHeight(), pixels);

    	return true;
    }

    /**
     * Names that begin with "/" are loaded as font files; if loading throws, the name is passed to
     * Typeface.create with NORMAL. These file fonts ignore the bold and italic bits, while family
     * names receive them.
     */
    private static TextPaint newPaint(String font, int textSize, int typeface) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        Typeface normalTypeface = null;
        if (font.startsWith("/")) {
        	if (!sTypefaceCache.containsKey(font)) {
				try {
					normalTypeface = Typeface.createFromFile(font);
				} catch (Exception e) {
					normalTypeface = Typeface.create(font, Typeface.NORMAL);
				}
        	} else {
        		normalTypeface = sTypefaceCache.get(font);
        	}
        } else {
            normalTypeface = Typeface.create(font, typeface);
        }
        paint.setTypeface(normalTypeface);

        return paint;
    }

    /**
     * Tries sizes from 1 upward, measuring the bounds of a sample string each time, and stops the
     * first time pHeight minus the bounds height is 2 or less. The counter is raised before the
     * test, so the value returned is one above the size that met it; a pHeight of 2 or less stops
     * after the first pass and returns 2.
     */
    public static int getFontSizeAccordingHeight(final int pHeight){
    	int nFontSize = 1;
    	TextPaint paint = new TextPaint();
    	Rect bounds = new Rect();
    	paint.setTypeface(Typeface.DEFAULT);
    	boolean found = false;
    	String text = "SghMNy";
    	do {
    		paint.setTextSize(nFontSize);
    		paint.getTextBounds(text,0,text.length(), bounds);
    		nFontSize++;
    		if(pHeight - bounds.height() <= 2){
    			found = true;
    		}
    	}while(!found);
    	return nFontSize;
    }

    /**
     * Returns "" for null or empty text; otherwise it cuts the end of the text and adds an
     * ellipsis so it fits width at the given size.
     */
    private static String getStringWithEllipsis(final String pText, float width, float textSize) {
        if (TextUtils.isEmpty(pText)) {
            return "";
        }

        TextPaint paint = new TextPaint();
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textSize);
        return TextUtils.ellipsize(pText, paint, width, TextUtils.TruncateAt.END).toString();
    }

    /**
     * Receives the bitmap's width, its height and all of its pixel bytes, 4 per pixel.
     */
    private static native void nativeInitBitmapDC(int width, int height, byte[] pixels);

}
