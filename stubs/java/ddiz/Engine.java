package ddiz;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, Java half of the game's engine stand-in (stubs/native/Ddiz.c in place of libDdiz.so):
 * prints what the engine receives as a line each and keeps it, so that a run or a test can read it
 * back.
 */
public final class Engine {
    public static String mBundleId = null;
    /**
     * Each notification as {name, json}, in the order received.
     */
    public static final List<String[]> mNotifies = new ArrayList<String[]>();
    public static int mBitmapWidth = 0;
    public static int mBitmapHeight = 0;
    public static byte[] mBitmapPixels = null;

    private Engine() {
    }

    static void onBundleId(String pBundleId) {
        System.out.println("engine: bundle id " + pBundleId);
        mBundleId = pBundleId;
    }

    static synchronized void onNotify(String pName, String pJson) {
        System.out.println("engine: notify " + pName + " " + pJson);
        mNotifies.add(new String[]{pName, pJson});
    }

    static void onBitmap(int pWidth, int pHeight, byte[] pPixels) {
        System.out.println("engine: bitmap " + pWidth + "x" + pHeight);
        mBitmapWidth = pWidth;
        mBitmapHeight = pHeight;
        mBitmapPixels = pPixels;
    }

    /**
     * The json of the last notification named pName, or null.
     */
    public static synchronized String last(String pName) {
        for (int i = mNotifies.size() - 1; i >= 0; i--) {
            if (mNotifies.get(i)[0].equals(pName)) {
                return mNotifies.get(i)[1];
            }
        }
        return null;
    }
}
