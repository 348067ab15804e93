/*
 * Shows a back-camera preview on this SurfaceView and records video in segments through
 * CameraDevice. The camera opens lazily, either when the surface is created or on the first
 * startRecording. surfaceDestroyed only stops the preview, so releaseRecorder is what frees the
 * camera. Each startRecording writes a fresh time-stamped file in a fixed folder under external
 * storage and starts a one-second tick on the main looper. stopRecording ends that tick and adds
 * the segment's file to VideoListManager only when a segment was actually running.
 */
package y.mycamera.widget;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.video.VideoListManager;
import camera.CameraDevice;
import ee.CameraRecordingListener;

import java.io.File;

/**
 * Back-camera preview that records video in segments: each start writes a new file in the video
 * temp folder, and each stop adds that file to VideoListManager's list.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraDevice camera;
    private CameraRecordingListener listener;
    private String outputPath;
    private boolean recording;

    /**
     * The tick reposts itself every 1000 ms only while recording is set, so clearing the flag ends
     * the chain even if a post is already queued.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                if (listener != null) {
                    listener.onRecordingTick();
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCameraRecordingListener(CameraRecordingListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean startRecording() {
        // Covers a start that comes before surfaceCreated: the camera is opened here and the
        // preview is started on this view's holder.
        if (camera == null) {
            camera = CameraDevice.open(CameraDevice.FACING_BACK);
            camera.startPreview(getHolder());
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "QzzjDir/Local/Video/tmp");
        // If the folder is missing and cannot be created, the method returns false with recording
        // still false, and no tick is posted.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The millisecond timestamp keeps each segment's name distinct, for example
        // video_1700000000000.mp4; two starts in the same millisecond would share one path.
        outputPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        if (!camera.startRecording(outputPath)) {
            return false;
        }
        recording = true;
        handler.postDelayed(tick, 1000);
        return true;
    }

    /**
     * Ends the current segment and keeps its file in the list; save marks the end of the whole
     * recording, which resets the screen's time.
     */
    public void stopRecording(boolean save) {
        // If the camera failed to start, recording stays false, so that attempt's outputPath is
        // never added to the list.
        if (recording && camera != null) {
            camera.stopRecording(true);
            VideoListManager.getInstance().addFile(outputPath);
        }
        recording = false;
        handler.removeCallbacks(tick);
        // A stop with save set to false still ends the segment and keeps its file; only the
        // listener's reset is skipped.
        if (save && listener != null) {
            listener.onRecordingReset();
        }
    }

    public void releaseRecorder() {
        recording = false;
        handler.removeCallbacks(tick);
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public String getOutputMediaFilePath() {
        return outputPath;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            camera = CameraDevice.open(CameraDevice.FACING_BACK);
        }
        camera.startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
