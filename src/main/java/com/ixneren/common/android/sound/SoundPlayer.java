package com.ixneren.common.android.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short raw sounds through one SoundPool; every sound is loaded up front, keyed by its
 * resource id.
 */
public class SoundPlayer {
    private SoundPool soundPool;
    private SparseIntArray soundIds = new SparseIntArray();

    /**
     * A resource id of 0 stands for no sound and is not loaded.
     */
    public SoundPlayer(Context context, int[] rawResIds, int maxStreams) {
        // maxStreams caps how many sounds play at once. The last argument, 0, is the default
        // source quality.
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        for (int resId : rawResIds) {
            if (resId != 0) {
                // Loading is asynchronous, so a play call made before a sound has finished loading
                // is not heard.
                soundIds.put(resId, soundPool.load(context, resId, 1));
            }
        }
    }

    /**
     * A resource id that was not loaded maps to sound 0, which SoundPool does not play.
     */
    public void play(int rawResId) {
        // Full volume on both channels, priority 1, no loop (0) and normal rate (1).
        soundPool.play(soundIds.get(rawResId), 1f, 1f, 1, 0, 1f);
    }

    public void release() {
        // The pool must not be used after this.
        soundPool.release();
    }
}
