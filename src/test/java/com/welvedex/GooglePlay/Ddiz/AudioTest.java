/*
 * Checks ZalreNixAudio's background music by reading its player through musicPlayer and checking
 * the ShadowMediaPlayer state after each call. Each test starts with playFile, then drives play,
 * pause, stop, looping, volume, mute or the activity lifecycle.
 */
package com.welvedex.GooglePlay.Ddiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.ZalreNix.lib.ZalreNixAudio;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.File;

public class AudioTest extends AppTestBase {

    /**
     * createTempFile gives a file that exists on disk, though empty, so setting and playing it
     * yields a player. The returned shadow belongs to that player object, so later checks through
     * it see the same player.
     */
    private static ShadowMediaPlayer playFile(boolean pLoop, float pVolume) throws Exception {
        ZalreNixAudio.bgmSetFile(File.createTempFile("bgm", ".ogg").getAbsolutePath());
        ZalreNixAudio.bgmPlay(pLoop, pVolume);
        return shadowOf(musicPlayer());
    }

    @Test
    public void musicFromAFilePlaysPausesStopsLoopsAndKeepsItsVolume() throws Exception {
        ShadowMediaPlayer player = playFile(true, 0.5f);
        MediaPlayer media = musicPlayer();
        assertEquals(State.STARTED, player.getState());
        assertTrue(media.isLooping());
        // A delta of 0f demands the exact value. The left channel shows the volume passed to
        // bgmPlay.
        assertEquals(0.5f, player.getLeftVolume(), 0f);
        ZalreNixAudio.bgmSetLoop(false);
        ZalreNixAudio.bgmSetVolume(0.25f);
        assertFalse(media.isLooping());
        // The right channel now shows the value given to bgmSetVolume.
        assertEquals(0.25f, player.getRightVolume(), 0f);
        ZalreNixAudio.bgmPause();
        assertEquals(State.PAUSED, player.getState());
        ZalreNixAudio.bgmStop();
        // Stopping leaves the player PREPARED. The next bgmPlay restarts this same player, since
        // the same shadow then reads STARTED.
        assertEquals(State.PREPARED, player.getState());
        ZalreNixAudio.bgmPlay(true, 1f);
        assertEquals(State.STARTED, player.getState());

        ZalreNixAudio.getInstance().setMute(true);
        assertTrue(ZalreNixAudio.isMute());
        ZalreNixAudio.getInstance().setMute(false);
        assertFalse(ZalreNixAudio.isMute());
    }

    @Test
    public void activityResumeRestartsOnlyMusicThatWasPlayingAndDestroyReleasesIt() throws Exception {
        ShadowMediaPlayer player = playFile(false, 1f);
        // The music is paused before the activity is, so the activity's resume must leave it
        // PAUSED.
        ZalreNixAudio.bgmPause();
        mController.pause();
        mController.resume();
        assertEquals(State.PAUSED, player.getState());
        // Destroying the activity drops the player, leaving the field null.
        mController.pause().stop().destroy();
        assertNull(musicPlayer());
    }

    @Test
    public void anAssetThatIsNotThereDropsThePlayer() throws Exception {
        playFile(false, 1f);
        // A path with nothing behind it drops the player that was playing. Later play and pause
        // calls create no new player.
        ZalreNixAudio.bgmSetFile("music/none.ogg");
        assertNull(musicPlayer());
        ZalreNixAudio.bgmPlay(true, 1f);
        ZalreNixAudio.bgmPause();
        assertNull(musicPlayer());
    }
}
