package com.evbelor.coach.utils.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records one voice note at a time from the microphone into a new file of the given folder.
 */
public class AudioManager {
    private static AudioManager mInstance;
    private final String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStateListener mListener;

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * One recorder per process: the folder from the first call is kept and later folders are
     * ignored.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /**
     * Starts recording into a new .amr file, then tells the listener.
     */
    public void prepareAudio() {
        try {
            // Cleared first so getVoiceLevel answers 1 if setup below throws; on failure the
            // listener is not told.
            isPrepared = false;
            File dir = new File(mDir);
            dir.mkdirs();
            // A fresh random name per recording, so earlier notes are not overwritten.
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current loudness as 1..maxLevel.
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                // getMaxAmplitude is 0..32767, so the result stays within 1..maxLevel. For
                // example, maxLevel 7 and amplitude 16384 give 7*16384/32768 + 1 = 4.
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                // the recorder was released meanwhile
            }
        }
        return 1;
    }

    /**
     * Stops recording and keeps the file.
     */
    public void release() {
        // Cleared first so getVoiceLevel stops asking the recorder.
        isPrepared = false;
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio arrived
            }
            mMediaRecorder.release();
            // The path is kept, so getCurrentFilePath still names the finished note.
            mMediaRecorder = null;
        }
    }

    /**
     * Stops recording and deletes the file.
     */
    public void cancel() {
        release();
        delete();
    }

    /**
     * Forgets the path too, so a second call does nothing.
     */
    public void delete() {
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public interface AudioStateListener {
        void wellPrepared();
    }
}
