/*
 * Plays one audio file at a time through a single MediaPlayer held as static state and shared by
 * all callers. playSound creates the player on first use and resets it on later calls, so starting
 * a new file stops the old one. pause and resume share the isPause flag, so resume restarts only
 * playback that pause stopped. release frees the player, and the next playSound builds a fresh
 * one.
 */
package com.evbelor.coach.utils.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaManager {
    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    /**
     * 播放音频
     *
     * @param filePath 音频路径
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener, and the
                    // reset leaves the player idle for the next playSound.
                    MediaManager.mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            // Reset returns the player to the idle state, which setDataSource requires.
            mMediaPlayer.reset();
        }
        try {
            //设置音频通道类型
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);

            // prepare is synchronous, so this call blocks until the file is ready to play.
            mMediaPlayer.prepare();
            mMediaPlayer.start();


        } catch (IOException e) {
            e.printStackTrace();
            // The caller waits for completion, so it is told that nothing plays.
            onCompletionListener.onCompletion(mMediaPlayer);
        }
    }

    /**
     * 暂停播放
     */
    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * 恢复音频
     */
    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    /**
     * 释放MediaPlayer
     */
    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
