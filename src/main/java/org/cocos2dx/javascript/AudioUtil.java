/*
 * Plays game music and sound effects from app assets named by path, through static methods over
 * shared static state. playMusicWithInfo parses a JSON request and creates a path's MediaPlayer on
 * first use; other music methods ignore paths not already in musicMap. playEffectWithInfo creates
 * the SoundPool on first use, loads each sample once and keeps the stream of its latest play for
 * the other effect methods. Volumes are clamped to 0..1, saved in preferences and applied to live
 * sounds. AAPC.activity must be set before playing or setting volume, and each audio method
 * catches and prints any Exception it meets.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Process-wide audio registry keyed by asset path: one cached MediaPlayer per music path, and one
 * SoundPool sample id and the stream id of its last play per effect path, with both volumes
 * persisted under the music_data preferences
 */
public class AudioUtil {
    /**
     * Keys are the asset path strings callers pass, so the same sound must always be named by the
     * same string or it gets a second player.
     */
    public static HashMap<String,MediaPlayer> musicMap=new HashMap<>();
    public static HashMap<String,Integer> effectMap=new HashMap<>();
    /**
     * Only the latest stream id per path is kept, so once an effect is played again its earlier
     * stream can no longer be reached by the pause, resume, stop or volume methods.
     */
    public static HashMap<String,Integer> streamMap=new HashMap<>();
    /**
     * Created by the first effect play with room for 10 simultaneous streams, and set back to null
     * by releaseAllEffects.
     */
    public static SoundPool soundPool=null;
    public static final String music_data="music_data";
    public static final String music_volume="music_volume";
    public static final String effect_volume="effect_volume";
    /**
     * The body is empty, so every log call has no effect beyond building its message string.
     */
    public static void log(String log){
    }
    /**
     * Expects JSON such as {"path":"music/x.mp3","loop":1,"time":1500}; missing keys read as an
     * empty string or 0, so any loop other than 1 plays once and a missing time starts at the
     * beginning.
     */
    public static void playMusicWithInfo(String info){
        log("playMusicWithInfo:"+info);
        try
        {
            JSONObject json=new JSONObject(info);
            String path=json.optString("path");
            int loop=json.optInt("loop");
            int time=json.optInt("time");
            if(SDKTools.isEmpty(path))
            {
                log("playMusicWithInfo:path is null");
                return;
            }
            Context context=AAPC.activity;
            if(null==context)
            {
                log("playMusicWithInfo:context is null");
                return;
            }
            // a player is created and prepared only on the first play of a path and reused
            // afterwards; a failing openFd or prepare releases the new player and nothing is stored
            MediaPlayer player=musicMap.get(path);
            if(null==player)
            {
                player=new MediaPlayer();
                try
                {
                    AssetFileDescriptor fds=context.getAssets().openFd(path);
                    player.setDataSource(fds.getFileDescriptor(), fds.getStartOffset(), fds.getLength());
                    fds.close();
                    player.prepare();
                }
                catch(Exception e)
                {
                    player.release();
                    // Rethrown so the outer catch prints it and the method ends with nothing
                    // cached or played.
                    throw e;
                }
                musicMap.put(path, player);
            }
            // Looping is reset on every call, so a path once played with loop 1 stops looping when
            // played again with loop 0.
            player.setLooping(false);
            if(1==loop)
            {
                player.setLooping(true);
            }
            // Time is in milliseconds and the seek happens on reused players too, so replaying a
            // path that is already playing jumps it to that position.
            player.seekTo(time);
            // Read from preferences on each play, so a volume set while no player existed still
            // takes effect here.
            float volume=getMusicVolume();
            log("playMusicWithInfo volume:"+volume);
            player.setVolume(volume,volume);
            player.start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing for an unknown path or a player that is not playing.
     */
    public static void pauseMusic(String path){
        try
        {
            log("pauseMusic:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("pauseMusic:path is null");
                return;
            }
            MediaPlayer player=musicMap.get(path);
            if(null==player)
            {
                return;
            }
            if(player.isPlaying())
            {
                player.pause();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    public static void pauseAllMusic(){
        try
        {
            log("pauseAllMusic");
            for(String key:musicMap.keySet())
            {
                MediaPlayer player=musicMap.get(key);
                if(null!=player&&player.isPlaying())
                {
                    player.pause();
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Starts the player only when it is not already playing, so a second resume has no effect.
     */
    public static void resumeMusic(String path){
        try
        {
            log("resumeMusic:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("resumeMusic:path is null");
                return;
            }
            MediaPlayer player=musicMap.get(path);
            if(null==player)
            {
                return;
            }
            if(!player.isPlaying())
            {
                player.start();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Unlike resumeMusic, this restarts from position 0 whether the player was paused, stopped or
     * playing.
     */
    public static void rewindMusic(String path){
        try
        {
            log("rewindMusic:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("rewindMusic:path is null");
                return;
            }
            MediaPlayer player=musicMap.get(path);
            if(null==player)
            {
                return;
            }
            player.seekTo(0);
            player.start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    public static void stopMusic(String path){
        try
        {
            log("stopMusic:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("stopMusic:path is null");
                return;
            }
            MediaPlayer player=musicMap.get(path);
            if(null==player)
            {
                return;
            }
            // the player stays in musicMap after stopping, prepared again so that play, resume and
            // rewind can start it; only releaseMusic removes it
            player.stop();
            player.prepare();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The whole loop shares one try, so a prepare that throws for one player leaves the remaining
     * players unstopped.
     */
    public static void stopAllMusic(){
        try
        {
            log("stopAllMusic");
            for(String key:musicMap.keySet())
            {
                MediaPlayer player=musicMap.get(key);
                if(null!=player)
                {
                    player.stop();
                    player.prepare();
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns 1 or 0 rather than a boolean; an exception also yields 0.
     */
    public static int isMusicPlaying(String path){
        int bRet=0;
        try
        {
            log("isMusicPlaying:"+path);
            if(SDKTools.isEmpty(path))
            {
                // no path given: report whether any music is playing
                for(String key:musicMap.keySet())
                {
                    MediaPlayer player=musicMap.get(key);
                    if(null!=player&&player.isPlaying())
                    {
                        bRet=1;
                        break;
                    }
                }
            }
            else
            {
                MediaPlayer player=musicMap.get(path);
                if(player==null)
                {
                    bRet=0;
                }
                else
                {
                    if(player.isPlaying())
                    {
                        bRet=1;
                    }
                    else
                    {
                        bRet=0;
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return bRet;
    }
    /**
     * Defaults to 1.0 when no volume has been saved, returns 0.0 when there is no activity, and
     * stays at 1.0 if reading preferences throws.
     */
    public static float getMusicVolume(){
        float fRet=1.0f;
        try
        {
            log("getMusicVolume");
            Context context=AAPC.activity;
            if(null==context)
            {
                log("getMusicVolume:context is null");
                fRet=0.0f;
            }
            else
            {
                SharedPreferences preferences=context.getSharedPreferences(music_data, Context.MODE_PRIVATE);
                fRet=preferences.getFloat(music_volume, 1.0f);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return fRet;
    }
    /**
     * Without an activity nothing is saved or applied.
     */
    public static void setMusicVolume(float volume){
        try
        {
            log("setMusicVolume:"+volume);
            Context context=AAPC.activity;
            if(null==context)
            {
                log("setMusicVolume:context is null");
                return;
            }
            SharedPreferences preferences=context.getSharedPreferences(music_data, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=preferences.edit();
            // Out-of-range input is clamped, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0.
            if(volume>1.0f)
            {
                volume=1.0f;
            }
            if(volume<0.0f)
            {
                volume=0.0f;
            }
            editor.putFloat(music_volume, volume);
            // commit writes synchronously, so a getMusicVolume call right after this returns the
            // new value.
            editor.commit();
            // Applied to every cached player, including paused and stopped ones, so they resume at
            // the new level.
            for(String key:musicMap.keySet())
            {
                MediaPlayer player=musicMap.get(key);
                if(null!=player)
                {
                    player.setVolume(volume, volume);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns the player's duration in milliseconds, or 0 for an empty or unknown path.
     */
    public static int getMusicTime(String path){
        int iRet=0;
        try
        {
            log("getMusicTime:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("getMusicTime:path is null");
                return iRet;
            }
            MediaPlayer player=musicMap.get(path);
            if(null!=player)
            {
                iRet=player.getDuration();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return iRet;
    }
    /**
     * Returns the playback position in milliseconds, or 0 for an empty or unknown path.
     */
    public static int getMusicCurrentTime(String path){
        int iRet=0;
        try
        {
            log("getMusicCurrentTime:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("getMusicCurrentTime:path is null");
                return iRet;
            }
            MediaPlayer player=musicMap.get(path);
            if(null!=player)
            {
                iRet=player.getCurrentPosition();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return iRet;
    }
    /**
     * Removing the entry means the next play of this path opens the asset and prepares a new
     * player.
     */
    public static void releaseMusic(String path){
        try
        {
            log("releaseMusic:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("releaseMusic:path is null");
                return;
            }
            MediaPlayer player=musicMap.get(path);
            if(null!=player)
            {
                player.stop();
                player.release();
                musicMap.remove(path);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Entries are cleared after the loop rather than removed inside it, since removing from a
     * HashMap while iterating its keySet would throw ConcurrentModificationException.
     */
    public static void releaseAllMusic(){
        try
        {
            log("releaseAllMusic");
            for(String key:musicMap.keySet())
            {
                MediaPlayer player=musicMap.get(key);
                if(null!=player)
                {
                    player.stop();
                    player.release();
                }
            }
            musicMap.clear();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The path is used directly as both the effectMap key and the asset name.
     */
    public static void playEffectWithInfo(String path){
        log("playEffectWithInfo:"+path);
        try
        {
            Context context=AAPC.activity;
            if(null==context)
            {
                log("playEffectWithInfo:context is null");
                return;
            }
            if(null==soundPool)
            {
                // Arguments are at most 10 simultaneous streams, the music audio stream, and
                // source quality 0.
                soundPool=new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            // Read once here; the load listener below captures this value, so a freshly loaded
            // effect plays at the volume current when its load began.
            float volume=getEffectVolume();
            Integer soundID=effectMap.get(path);
            if(null==soundID)
            {
                // SoundPool.load returns a sample id at once while the sample is still being
                // decoded, which is why playback of new samples is handed to the listener.
                AssetFileDescriptor fds=context.getAssets().openFd(path);
                soundID=soundPool.load(fds.getFileDescriptor(),
                        fds.getStartOffset(),
                        fds.getLength(), 1);
                fds.close();
                effectMap.put(path, soundID);
                // a freshly loaded sound can only be played once loading has finished
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status){
                        try
                        {
                            int streamID=soundPool.play(sampleId,volume,volume, 1, 0, 1.0f);
                            // this listener serves every load of the pool, so the path is found
                            // by the sample id that finished loading
                            for(String key:effectMap.keySet())
                            {
                                // Compared by value through equals, since boxed Integer identity
                                // is not reliable for sample ids.
                                if(Integer.valueOf(sampleId).equals(effectMap.get(key)))
                                {
                                    streamMap.put(key, streamID);
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            log("playEffectWithInfo volume:"+volume);
            // priority 1, loop 0 (play once), normal rate 1.0; the stream id it returns is what
            // the effect controls and setEffectVolume act on
            streamMap.put(path, soundPool.play(soundID,volume,volume, 1, 0, 1.0f));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Same defaults as getMusicVolume: 1.0 when unsaved, 0.0 with no activity.
     */
    public static float getEffectVolume(){
        float fRet=1.0f;
        try
        {
            log("getEffectVolume");
            Context context=AAPC.activity;
            if(null==context)
            {
                log("getEffectVolume:context is null");
                fRet=0.0f;
            }
            else
            {
                SharedPreferences preferences=context.getSharedPreferences(music_data, Context.MODE_PRIVATE);
                fRet=preferences.getFloat(effect_volume, 1.0f);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return fRet;
    }
    /**
     * Clamped like setMusicVolume, e.g. 2.0 becomes 1.0; later plays read the saved value.
     */
    public static void setEffectVolume(float volume){
        try
        {
            log("setEffectVolume:"+volume);
            Context context=AAPC.activity;
            if(null==context)
            {
                log("setEffectVolume:context is null");
                return;
            }
            SharedPreferences preferences=context.getSharedPreferences(music_data, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=preferences.edit();
            if(volume>1.0f)
            {
                volume=1.0f;
            }
            if(volume<0.0f)
            {
                volume=0.0f;
            }
            editor.putFloat(effect_volume, volume);
            editor.commit();
            // applied to the last stream of each effect; entries exist only while soundPool is
            // non-null, since releaseAllEffects clears the maps and nulls the pool together
            for(String key:streamMap.keySet())
            {
                Integer streamID=streamMap.get(key);
                if(null!=streamID)
                {
                    soundPool.setVolume(streamID, volume, volume);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Acts only on the latest stream of the path; an unknown path does nothing.
     */
    public static void pauseEffect(String path){
        try
        {
            log("pauseEffect:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("pauseEffect:path is null");
                return;
            }
            Integer streamID=streamMap.get(path);
            if(null!=streamID)
            {
                soundPool.pause(streamID);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Resumes only the latest stream recorded for the path.
     */
    public static void resumeEffect(String path){
        try
        {
            log("resumeEffect:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("resumeEffect:path is null");
                return;
            }
            Integer streamID=streamMap.get(path);
            if(null!=streamID)
            {
                soundPool.resume(streamID);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The stream id stays in streamMap after stopping, so later calls for this path still target
     * that stream.
     */
    public static void stopEffect(String path){
        try
        {
            log("stopEffect:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("stopEffect:path is null");
                return;
            }
            Integer streamID=streamMap.get(path);
            if(null!=streamID)
            {
                soundPool.stop(streamID);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Stops the latest stream of every effect while keeping all samples loaded for replay.
     */
    public static void stopAllEffects(){
        try
        {
            log("stopAllEffects");
            for(String key:streamMap.keySet())
            {
                Integer streamID=streamMap.get(key);
                if(null!=streamID)
                {
                    soundPool.stop(streamID);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Unloads the sample and drops both entries, so the next play of this path loads it from
     * assets again.
     */
    public static void releaseEffect(String path){
        try
        {
            log("releaseEffect:"+path);
            if(SDKTools.isEmpty(path))
            {
                log("releaseEffect:path is null");
                return;
            }
            Integer soundID=effectMap.get(path);
            if(null!=soundID)
            {
                soundPool.unload(soundID);
                effectMap.remove(path);
                streamMap.remove(path);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Clears both maps and nulls the pool together, so the next effect play creates a new pool and
     * reloads every sample it uses.
     */
    public static void releaseAllEffects(){
        try
        {
            log("releaseAllEffects");
            for(String key:effectMap.keySet())
            {
                Integer soundID=effectMap.get(key);
                if(null!=soundID)
                {
                    soundPool.unload(soundID);
                }
            }
            soundPool.release();
            effectMap.clear();
            streamMap.clear();
            soundPool=null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Pauses the latest stream of every effect.
     */
    public static void pauseAllEffects(){
        try
        {
            log("pauseAllEffects");
            for(String key:streamMap.keySet())
            {
                Integer streamID=streamMap.get(key);
                if(null!=streamID)
                {
                    soundPool.pause(streamID);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Resumes the latest stream of every effect, including streams that were never paused.
     */
    public static void resumeAllEffects(){
        try
        {
            log("resumeAllEffects");
            for(String key:streamMap.keySet())
            {
                Integer streamID=streamMap.get(key);
                if(null!=streamID)
                {
                    soundPool.resume(streamID);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
