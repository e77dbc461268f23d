/*
 * Exercises AudioUtil's music players and sound-effect pool. Music runs on shadowed MediaPlayers
 * with a fixed duration. The effects test swaps in RecordingSoundPool, which hands out ids and
 * records which stream ids reach pause, resume, stop and volume. The tests also check that volumes
 * are clamped, applied and stored, and that a missing context, path or file creates no player.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

public class AudioUtilTest extends GameTestBase {
    /**
     * Asset paths. They double as the keys of musicMap and effectMap.
     */
    private static final String SOUND = "audio/silence.wav";
    private static final String RAIN = "audio/rain.wav";

    /** Test-only SoundPool: a new id for each load and play, and a record of the ids the controls get. */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool extends ShadowSoundPool {
        /**
         * One counter for both loads and plays, so sample and stream ids interleave: 1, then 2 and
         * 3, then 4, and so on.
         */
        private int lastId;
        final List<String> calls = new ArrayList<>();
        /**
         * Captured so the test can announce a finished load by hand.
         */
        SoundPool.OnLoadCompleteListener loaded;

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            // Each load gets the next id, so a path that was loaded once and then played again
            // shows as only one id.
            return ++lastId;
        }

        @Implementation
        protected int _play(int soundID, float left, float right, int priority, int loop, float rate, int playerIId) {
            return ++lastId;
        }

        @Implementation
        protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
            loaded = listener;
        }

        @Implementation
        protected void pause(int streamID) {
            calls.add("pause " + streamID);
        }

        @Implementation
        protected void resume(int streamID) {
            calls.add("resume " + streamID);
        }

        @Implementation
        protected void stop(int streamID) {
            calls.add("stop " + streamID);
        }

        @Implementation
        protected void _setVolume(int streamID, float left, float right) {
            // Only the stream id is recorded; the volume level itself is checked through
            // AudioUtil.getEffectVolume.
            calls.add("volume " + streamID);
        }
    }

    @Before
    public void describeTheSound() {
        // Every data source reports a duration of 3000 ms and no preparation delay, so players
        // become ready as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Playback is posted, so the looper must run before the player exists in musicMap.
     */
    private static void play(String info) {
        AudioUtil.playMusicWithInfo(info);
        idle();
    }

    @Test
    public void musicPlaysPausesResumesRewindsStopsAndReleases() {
        // loop 1 turns looping on, and time 500 starts playback at 500 ms.
        play("{\"path\":\"" + SOUND + "\",\"loop\":1,\"time\":500}");
        MediaPlayer player = AudioUtil.musicMap.get(SOUND);
        // The player is checked for device-like state from here on, so the call sequence below
        // must be one a real player accepts.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertEquals(1, AudioUtil.isMusicPlaying(SOUND));
        // An empty path asks whether any music is playing.
        assertEquals(1, AudioUtil.isMusicPlaying(""));
        assertTrue(player.isLooping());
        assertEquals(3000, AudioUtil.getMusicTime(SOUND));
        assertEquals(500, AudioUtil.getMusicCurrentTime(SOUND));
        AudioUtil.pauseMusic(SOUND);
        assertEquals(0, AudioUtil.isMusicPlaying(SOUND));
        AudioUtil.resumeMusic(SOUND);
        assertEquals(1, AudioUtil.isMusicPlaying(SOUND));
        AudioUtil.pauseAllMusic();
        assertEquals(0, AudioUtil.isMusicPlaying(""));
        // Rewind seeks to 0 and plays, even while paused. The seek is posted, hence the idle
        // before the position is read.
        AudioUtil.rewindMusic(SOUND);
        idle();
        assertEquals(0, AudioUtil.getMusicCurrentTime(SOUND));
        assertEquals(1, AudioUtil.isMusicPlaying(SOUND));
        AudioUtil.stopMusic(SOUND);
        assertEquals(0, AudioUtil.isMusicPlaying(SOUND));
        // A stopped player is not paused by pauseAllMusic, and resumeMusic still starts it again.
        AudioUtil.pauseAllMusic();
        AudioUtil.resumeMusic(SOUND);
        assertEquals(1, AudioUtil.isMusicPlaying(SOUND));
        AudioUtil.stopAllMusic();
        assertEquals(0, AudioUtil.isMusicPlaying(""));
        AudioUtil.pauseAllMusic();
        // After stopAllMusic, rewindMusic alone starts playback again.
        AudioUtil.rewindMusic(SOUND);
        assertEquals(1, AudioUtil.isMusicPlaying(SOUND));
        AudioUtil.stopMusic(SOUND);
        // Playing the same path again without "loop" turns looping off on the player fetched at
        // the start, so the existing entry is reused.
        play("{\"path\":\"" + SOUND + "\"}");
        assertEquals(1, AudioUtil.isMusicPlaying(SOUND));
        assertFalse(player.isLooping());
        AudioUtil.releaseMusic(SOUND);
        assertNull(AudioUtil.musicMap.get(SOUND));
        play("{\"path\":\"" + SOUND + "\"}");
        AudioUtil.releaseAllMusic();
        assertTrue(AudioUtil.musicMap.isEmpty());
    }

    @Test
    public void missingContextPathOrFileMakesNoPlayer() {
        // Three cases in turn: a file that does not exist, a request without a path, and no
        // context in AAPC.
        play("{\"path\":\"audio/none.wav\"}");
        play("{}");
        AAPC.activity = null;
        play("{\"path\":\"" + SOUND + "\"}");
        assertTrue(AudioUtil.musicMap.isEmpty());
        // With no context, the music volume reads back as 0, not the default 1.0 seen in the
        // volume test.
        assertEquals(0.0f, AudioUtil.getMusicVolume(), 0f);
        assertEquals(0, AudioUtil.getMusicTime("nothing"));
    }

    @Test
    @Config(shadows = RecordingSoundPool.class)
    public void effectsLoadOnceAndTheControlsActOnTheStreamsTheyPlayed() {
        // SOUND loads as sample 1 and plays streams 2 and 3; RAIN loads as 4 and plays stream 5
        AudioUtil.playEffectWithInfo(SOUND);
        AudioUtil.playEffectWithInfo(SOUND);
        AudioUtil.playEffectWithInfo(RAIN);
        // Two plays of SOUND loaded it once, so there is one entry for each path.
        assertEquals(2, AudioUtil.effectMap.size());
        // Shadow.extract returns the recording shadow that backs AudioUtil's pool.
        RecordingSoundPool pool = Shadow.extract(AudioUtil.soundPool);
        // RAIN finishing its load plays stream 6
        pool.loaded.onLoadComplete(AudioUtil.soundPool, 4, 0);
        AudioUtil.pauseEffect(RAIN);
        AudioUtil.resumeEffect(RAIN);
        AudioUtil.stopEffect(SOUND);
        // The controls reach only the latest stream of each path: 6 for RAIN and 3 for SOUND.
        assertEquals("[pause 6, resume 6, stop 3]", pool.calls.toString());
        pool.calls.clear();
        AudioUtil.setEffectVolume(0.5f);
        AudioUtil.pauseAllEffects();
        AudioUtil.resumeAllEffects();
        AudioUtil.stopAllEffects();
        // The all-effects calls visit paths in map order, which is not fixed, so the calls are
        // sorted before comparing. Only streams 3 and 6 appear; the earlier streams 2 and 5 are
        // never touched.
        Collections.sort(pool.calls);
        assertEquals("[pause 3, pause 6, resume 3, resume 6, stop 3, stop 6, volume 3, volume 6]", pool.calls.toString());
        AudioUtil.releaseEffect(SOUND);
        AudioUtil.releaseEffect(RAIN);
        assertTrue(AudioUtil.effectMap.isEmpty());
        AudioUtil.playEffectWithInfo(SOUND);
        assertEquals(1, AudioUtil.effectMap.size());
        AudioUtil.releaseAllEffects();
        assertTrue(AudioUtil.effectMap.isEmpty());
        // releaseAllEffects clears both maps and drops the pool, so the next effect must create a
        // new one.
        assertTrue(AudioUtil.streamMap.isEmpty());
        assertNull(AudioUtil.soundPool);
    }

    @Test
    public void volumesAreKeptClampedAndApplied() {
        // With nothing stored yet, the music volume starts at 1.0.
        assertEquals(1.0f, AudioUtil.getMusicVolume(), 0f);
        play("{\"path\":\"" + SOUND + "\"}");
        AudioUtil.setMusicVolume(0.25f);
        assertEquals(0.25f, AudioUtil.getMusicVolume(), 0f);
        // Setting the volume also applies it to a player that is already open.
        assertEquals(0.25f, shadowOf(AudioUtil.musicMap.get(SOUND)).getLeftVolume(), 0f);
        AudioUtil.setMusicVolume(1.5f);
        // Values are clamped into 0..1: 1.5 becomes 1.0, and -0.2 becomes 0.0.
        assertEquals(1.0f, AudioUtil.getMusicVolume(), 0f);
        AudioUtil.setEffectVolume(-0.2f);
        assertEquals(0.0f, AudioUtil.getEffectVolume(), 0f);
        AudioUtil.setEffectVolume(0.5f);
        // The effect volume is stored in SharedPreferences under music_data / effect_volume.
        assertEquals(0.5f, activity.getSharedPreferences(AudioUtil.music_data, 0).getFloat(AudioUtil.effect_volume, 0f), 0f);
    }
}
