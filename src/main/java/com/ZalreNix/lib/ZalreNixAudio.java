/*
 * Plays background music through a single MediaPlayer held by a process-wide singleton. bgmSetFile
 * replaces the player and prepares it from an absolute file path or an asset, and bgmPlay starts
 * it with a volume and loop setting. mBgPlaying records whether the music should be playing, so
 * the instance onPause and onResume hooks pause and restart only music that was playing. The mute
 * flag is stored and read here but never applied to the player.
 */
package com.ZalreNix.lib;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;

public class ZalreNixAudio {
    /**
     * Created eagerly; the static bgm methods all work on this single instance.
     */
    private static final ZalreNixAudio mAudio = new ZalreNixAudio();
    private MediaPlayer mBackgroundPlayer;
    /**
     * True from bgmPlay until a pause or stop, and kept through activity pauses so onResume knows
     * to restart.
     */
    private boolean mBgPlaying;
    private boolean mIsMute;

    private ZalreNixAudio() {
        mBackgroundPlayer = null;
        mBgPlaying = false;
        mIsMute = false;
    }

    public static ZalreNixAudio getInstance() {
        return mAudio;
    }

    // BGM ============================================================================================
    public static void bgmSetFile(String filename) {
        // The old player is released before a new one is created, so only one player exists at a
        // time.
        if (mAudio.mBackgroundPlayer != null) {
            mAudio.mBackgroundPlayer.release();
            mAudio.mBackgroundPlayer = null;
            mAudio.mBgPlaying = false;
        }

        mAudio.mBackgroundPlayer = new MediaPlayer();

        try {
            // A leading "/" means a filesystem path; any other name is opened as an asset.
            if (filename.startsWith("/")) {
                try (FileInputStream is = new FileInputStream(filename)) {
                    mAudio.mBackgroundPlayer.setDataSource(is.getFD());
                }
            } else {
                try (AssetFileDescriptor afd = ZalreNixActivity.getInstance().getAssets().openFd(filename)) {
                    mAudio.mBackgroundPlayer.setDataSource(
                            afd.getFileDescriptor(),
                            afd.getStartOffset(),
                            afd.getLength()
                    );
                }
            }

            mAudio.mBackgroundPlayer.prepare();
        } catch (Exception ex) {
            // After a failure the player is null, so every bgm call is a no-op until a file loads.
            mAudio.mBackgroundPlayer.release();
            mAudio.mBackgroundPlayer = null;

            Log.d("ccLOG", "error: " + ex.getMessage());
        }
    }

    public static void bgmPlay(boolean bLoop, float vol) {
        if (mAudio.mBackgroundPlayer != null) {
            mAudio.mBackgroundPlayer.start();
            // The same volume goes to both channels; MediaPlayer expects 0.0 to 1.0.
            mAudio.mBackgroundPlayer.setVolume(vol, vol);
            mAudio.mBackgroundPlayer.setLooping(bLoop);

            mAudio.mBgPlaying = true;
        }
    }

    public static void bgmPause() {
        if (mAudio.mBackgroundPlayer != null) {
            mAudio.mBackgroundPlayer.pause();
            mAudio.mBgPlaying = false;
        }
    }

    public static void bgmStop() {
        if (mAudio.mBackgroundPlayer != null) {
            mAudio.mBackgroundPlayer.stop();
            mAudio.mBgPlaying = false;
            // A stopped player must be prepared again before bgmPlay can start it.
            try {
                mAudio.mBackgroundPlayer.prepare();
            } catch (Exception ex) {
                // If re-preparing fails, the player is dropped and bgmPlay does nothing until a
                // new file is set.
                mAudio.mBackgroundPlayer.release();
                mAudio.mBackgroundPlayer = null;

                Log.d("ccLOG", "error: " + ex.getMessage());
            }
        }
    }

    public static void bgmSetLoop(boolean bLoop) {
        if (mAudio.mBackgroundPlayer != null)
            mAudio.mBackgroundPlayer.setLooping(bLoop);
    }

    public static void bgmSetVolume(float vol) {
        if (mAudio.mBackgroundPlayer != null)
            mAudio.mBackgroundPlayer.setVolume(vol, vol);
    }

    public void onPause() {
        // mBgPlaying is not cleared here, so the matching onResume starts the music again.
        if (mBackgroundPlayer != null && mBgPlaying)
            mBackgroundPlayer.pause();
    }

    public void onResume() {
        if (mBackgroundPlayer != null && mBgPlaying)
            mBackgroundPlayer.start();
    }

    public void onDestroy() {
        if (mAudio.mBackgroundPlayer != null) {
            mAudio.mBackgroundPlayer.release();
            mAudio.mBackgroundPlayer = null;
            mAudio.mBgPlaying = false;
        }
    }

    public static boolean isMute() {
        // Only reports the flag; nothing in this class applies it to the player.
        return getInstance().mIsMute;
    }
    public void setMute(boolean bMute) {
        mIsMute = bMute;
    }
}
