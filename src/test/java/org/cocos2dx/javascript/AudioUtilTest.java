package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AudioUtilTest extends GameTestBase {
    private static final String SOUND = "audio/silence.wav";

    @Before
    public void describeTheSound() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static void play(String info) {
        AudioUtil.playMusicWithInfo(info);
        idle();
    }

    @Test
    public void musicPlaysPausesResumesRewindsStopsAndReleases() {
        play("{\"path\":\"" + SOUND + "\",\"loop\":1,\"time\":500}");
        MediaPlayer player = AudioUtil.musicMap.get(SOUND);
        assertEquals(1, AudioUtil.isMusicPlaying(SOUND));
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
        AudioUtil.rewindMusic(SOUND);
        idle();
        assertEquals(0, AudioUtil.getMusicCurrentTime(SOUND));
        assertEquals(1, AudioUtil.isMusicPlaying(SOUND));
        AudioUtil.stopMusic(SOUND);
        assertEquals(0, AudioUtil.isMusicPlaying(SOUND));
        AudioUtil.releaseMusic(SOUND);
        assertNull(AudioUtil.musicMap.get(SOUND));
        play("{\"path\":\"" + SOUND + "\"}");
        assertFalse(AudioUtil.musicMap.get(SOUND).isLooping());
        AudioUtil.stopAllMusic();
        assertEquals(0, AudioUtil.isMusicPlaying(""));
        AudioUtil.releaseAllMusic();
        assertTrue(AudioUtil.musicMap.isEmpty());
    }

    @Test
    public void missingContextPathOrFileMakesNoPlayer() {
        play("{\"path\":\"audio/none.wav\"}");
        play("{}");
        AAPC.activity = null;
        play("{\"path\":\"" + SOUND + "\"}");
        assertTrue(AudioUtil.musicMap.isEmpty());
        assertEquals(0.0f, AudioUtil.getMusicVolume(), 0f);
        assertEquals(0, AudioUtil.getMusicTime("nothing"));
    }

    @Test
    public void effectsLoadOncePlayAndRelease() {
        AudioUtil.playEffectWithInfo(SOUND);
        AudioUtil.playEffectWithInfo(SOUND);
        assertEquals(1, AudioUtil.effectMap.size());
        AudioUtil.pauseEffect(SOUND);
        AudioUtil.resumeEffect(SOUND);
        AudioUtil.pauseAllEffects();
        AudioUtil.resumeAllEffects();
        AudioUtil.stopEffect(SOUND);
        AudioUtil.stopAllEffects();
        AudioUtil.releaseEffect(SOUND);
        assertTrue(AudioUtil.effectMap.isEmpty());
        AudioUtil.playEffectWithInfo(SOUND);
        assertEquals(1, AudioUtil.effectMap.size());
        AudioUtil.releaseAllEffects();
        assertTrue(AudioUtil.effectMap.isEmpty());
        assertNull(AudioUtil.soundPool);
    }

    @Test
    public void volumesAreKeptClampedAndApplied() {
        assertEquals(1.0f, AudioUtil.getMusicVolume(), 0f);
        play("{\"path\":\"" + SOUND + "\"}");
        AudioUtil.setMusicVolume(0.25f);
        assertEquals(0.25f, AudioUtil.getMusicVolume(), 0f);
        assertEquals(0.25f, shadowOf(AudioUtil.musicMap.get(SOUND)).getLeftVolume(), 0f);
        AudioUtil.setMusicVolume(1.5f);
        assertEquals(1.0f, AudioUtil.getMusicVolume(), 0f);
        AudioUtil.setEffectVolume(-0.2f);
        assertEquals(0.0f, AudioUtil.getEffectVolume(), 0f);
        AudioUtil.setEffectVolume(0.5f);
        assertEquals(0.5f, activity.getSharedPreferences(AudioUtil.music_data, 0).getFloat(AudioUtil.effect_volume, 0f), 0f);
    }
}
