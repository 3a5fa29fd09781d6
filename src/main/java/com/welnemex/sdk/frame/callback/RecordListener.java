/*
 * Lifecycle callbacks of a screen recording, from start through pause and resume to a stop with a
 * file, or an error.
 */
package com.welnemex.sdk.frame.callback;

/**
 * Events of a screen recording.
 */
public interface RecordListener {
    void onRecordStart();

    void onRecordPause();

    void onRecordResume();

    /**
     * filePath is the recorded video file.
     */
    void onRecordStop(String filePath);

    void onRecordError(String msg);
}
