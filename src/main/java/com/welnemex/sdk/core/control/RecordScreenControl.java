/*
 * Records the device screen into an MPEG-4 file, with all state held in static fields shared by
 * every call. init gets the capture service and stores the listener, and doStartRecord asks the
 * player for consent. The Activity must pass its onActivityResult on to this class, which prepares
 * a MediaRecorder, points a mirroring virtual display at the recorder's surface and starts
 * recording. doStopRecord is also reached when the system ends the projection or the Activity is
 * destroyed; it stops the recorder, frees everything through release and reports the file path.
 * Pause and resume act only while the recording flag is set.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.StoragePaths;
import com.welnemex.sdk.frame.ISDK;

import java.io.File;
import java.io.IOException;

/**
 * Screen recording: the player allows the capture (MediaProjection), a MediaRecorder writes the
 * screen as MPEG-4 into the app's cache directory, and each step is reported to the game's
 * RecordListener (start, pause, resume, stop with the file path, error).
 */
public class RecordScreenControl {

    private static final String TAG = "RecordScreenControl";

    private static ISDK.RecordListener recordListener;
    private static MediaProjectionManager projectionManager;
    private static MediaProjection mediaProjection;
    private static MediaRecorder mediaRecorder;
    private static VirtualDisplay virtualDisplay;
    /**
     * The file of the latest recording. It still points there after release, so onRecordStop can
     * report its path.
     */
    private static File videoFile;
    /**
     * Set only after mediaRecorder.start succeeds and cleared first in release; the control
     * methods check it so calls outside a recording do nothing.
     */
    private static boolean recording;

    /**
     * False when the device has no capture service or no listener is given.
     */
    public static boolean init(Activity activity, ISDK.RecordListener listener) {
        if (activity == null || listener == null) {
            return false;
        }
        // Kept for doStartRecord and onActivityResult. The listener is stored even when the
        // service is missing.
        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        recordListener = listener;
        return projectionManager != null;
    }

    /**
     * Asks the player to allow the capture; the recording starts in onActivityResult.
     */
    public static void doStartRecord(Activity activity) {
        // Calls before a successful init are only logged, because there may be no listener to
        // report to.
        if (activity == null || projectionManager == null || recordListener == null) {
            BlackLog.showLogW(TAG, "doStartRecord before init");
            return;
        }
        if (recording) {
            recordListener.onRecordError("already recording");
            return;
        }
        // Shows the system consent screen; its answer comes back to the Activity under
        // ACTION_RECORD_SCREEN.
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(),
                StoragePaths.ActionRequestCodes.ACTION_RECORD_SCREEN);
    }

    /**
     * The capture answer: allowed starts the recording, refused reports an error.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes return quietly, so the Activity can pass every result here.
        if (requestCode != StoragePaths.ActionRequestCodes.ACTION_RECORD_SCREEN || recordListener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            recordListener.onRecordError("screen capture not allowed");
            return;
        }
        try {
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                recordListener.onRecordError("screen capture not available");
                return;
            }
            // From Android 14 a capture needs this callback; the player ending it ends the recording.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    // When release itself stops the projection, this posted callback finds
                    // recording already false, so doStopRecord returns without a second
                    // onRecordStop.
                    doStopRecord();
                }
            }, new Handler(Looper.getMainLooper()));
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Each file is named by its start time in milliseconds, so recordings do not overwrite
            // each other. The cache directory belongs to the app, so no storage permission is
            // needed.
            videoFile = new File(activity.getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
            mediaRecorder = new MediaRecorder();
            // The MediaRecorder setters must run in this order (source, format, encoder and its
            // settings, output file) before prepare; a wrong order throws IllegalStateException,
            // which the catch below handles.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Uses the full screen size in pixels, the same size given to the virtual display.
            mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
            mediaRecorder.setVideoFrameRate(30);
            // 5 * 1024 * 1024 = 5,242,880 bits a second, about 5 Mbit/s at 30 frames a second.
            mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.prepare();
            // getSurface is valid only after prepare, which is why the display is created here;
            // AUTO_MIRROR makes it show the default display's content.
            virtualDisplay = mediaProjection.createVirtualDisplay(TAG, metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mediaRecorder.getSurface(), null, null);
            // start comes after the display is attached; the flag and onRecordStart follow only a
            // successful start.
            mediaRecorder.start();
            recording = true;
            recordListener.onRecordStart();
        } catch (IOException | RuntimeException e) {
            BlackLog.showLogE(TAG, "start -> " + e);
            release();
            recordListener.onRecordError(e.toString());
        }
    }

    public static void doPauseRecord() {
        if (recording && mediaRecorder != null) {
            // MediaRecorder.pause and resume exist from API 24.
            mediaRecorder.pause();
            recordListener.onRecordPause();
        }
    }

    public static void doResumeRecord() {
        if (recording && mediaRecorder != null) {
            mediaRecorder.resume();
            recordListener.onRecordResume();
        }
    }

    /**
     * Ends the recording; the listener gets the video file's path.
     */
    public static void doStopRecord() {
        if (!recording) {
            return;
        }
        try {
            // stop throws a RuntimeException when no valid data was recorded, for example when
            // stopping right after start; the error is logged and the path is still reported.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            BlackLog.showLogE(TAG, "stop -> " + e);
        }
        // release clears the flag first, so a second call or the projection's onStop callback
        // returns at once.
        release();
        if (recordListener != null) {
            recordListener.onRecordStop(videoFile.getAbsolutePath());
        }
    }

    /**
     * Recording goes on while the Activity is paused; this only logs the state.
     */
    public static void onPause() {
        BlackLog.showLogD(TAG, "onPause recording = " + recording);
    }

    public static void onResume() {
        BlackLog.showLogD(TAG, "onResume recording = " + recording);
    }

    /**
     * The game Activity is going away, so a running recording is finished.
     */
    public static void onDestroy() {
        doStopRecord();
    }

    /**
     * Frees in this order: the recorder is reset and released, then the display, and the
     * projection is stopped last. Each field is set to null, so a second release does nothing.
     */
    private static void release() {
        recording = false;
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }
}
