/*
 * Keeps a pool of looping MediaPlayer instances keyed by resource id, so several sounds can play
 * at once. play starts or stops a sound and refuses new ones once poolSize players exist; the
 * other methods act on whatever players the map holds.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import java.util.HashMap;

public class MediaPlayerController {
    public static enum PlayResult {
        PLAY,
        STOP,
        OUT_OF_POOL
    }

    private HashMap<Integer, MediaPlayer> mediaPlayerMap = new HashMap<>();
    /**
     * Cap on simultaneous players, set by the second constructor; with 10 playing, an eleventh id
     * returns OUT_OF_POOL, while a playing id still toggles off.
     */
    private int poolSize = 10;

    private Context mContext;

    public MediaPlayerController(Context context) {
        mContext = context;
    }

    public MediaPlayerController(Context context, int poolSize) {
        this.poolSize = poolSize;
        mContext = context;
    }

    /**
     * Toggles the looping sound for the given resource: stops it if it is playing,
     * otherwise starts it unless the pool is full.
     */
    public PlayResult play(int resId, float volume) {
        if (mediaPlayerMap.containsKey(resId)) {
            MediaPlayer mediaPlayer = mediaPlayerMap.get(resId);
            // Releasing before removal frees the player, so the same id can be created fresh on
            // its next call.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayerMap.remove(resId);
            return PlayResult.STOP;
        } else {
            if (mediaPlayerMap.size() >= poolSize) {
                return PlayResult.OUT_OF_POOL;
            } else {
                MediaPlayer mediaPlayer = MediaPlayer.create(mContext, resId);

                mediaPlayer.setLooping(true);
                mediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.start();
                mediaPlayerMap.put(resId, mediaPlayer);

                return PlayResult.PLAY;
            }
        }
    }

    /**
     * Ids not currently playing are ignored.
     */
    public void setVolume(int resId, float volume) {
        if (mediaPlayerMap.containsKey(resId)) {
            MediaPlayer mediaPlayer = mediaPlayerMap.get(resId);
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void pauseAll() {
        for (MediaPlayer mediaPlayer : mediaPlayerMap.values()) {
            mediaPlayer.pause();
        }
    }

    public void resumeAll() {
        for (MediaPlayer mediaPlayer : mediaPlayerMap.values()) {
            // Position is read before start and restored after it, so each sound resumes where
            // pauseAll left it.
            int position = mediaPlayer.getCurrentPosition();
            mediaPlayer.start();
            mediaPlayer.seekTo(position);
        }
    }

    public void stopAll() {
        for (MediaPlayer mediaPlayer : mediaPlayerMap.values()) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Clearing after the loop avoids changing the map while iterating its values.
        mediaPlayerMap.clear();
    }
}
