/*
 * Holds one camera device at a time, opened with the facing and light state kept in the shared
 * CameraController, and shows its preview in a child SurfaceView. openCamera must run first:
 * takePicture, switchCamera, switchLight and the pause and resume calls act on the device it
 * opened, and do nothing or report a message without one. The surface callbacks start the preview
 * when the surface appears and stop it when the surface goes. A shot is decoded, mirrored for the
 * front camera and saved on a worker thread, and its path or a failure message is posted to the
 * callback on the main thread. release frees the device and the shutter sound.
 */
package codec.mycamera.takephoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.FilePathManager;

import camera.CameraDevice;
import cameracallback.TakePhotoCallback;
import camerastate.LightState;

import java.io.File;

/**
 * Full-screen camera: a preview surface for the opened camera, touch to hide menus, shutter,
 * camera switch and light. A photo is saved as JPEG under the OCR source folder and its path
 * handed to the callback on the main thread.
 */
public class CameraContainer extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private final CameraController controller;
    /**
     * Carries the save result from the worker thread back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraDevice camera;
    private TakePhotoCallback callback;
    private OnCameraTouchListener touchListener;
    private boolean voiceEnabled;
    /**
     * Set from the shutter until the save result is posted; takePicture ignores calls while it is
     * set, so at most one photo is saved at a time.
     */
    private boolean taking;
    /**
     * Created on the first shutter with sound on, and kept until release.
     */
    private android.media.MediaActionSound shutterSound;

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = CameraController.getInstance(context);
        surfaceView = new SurfaceView(context);
        // The holder callback is registered here, so surfaceCreated and surfaceDestroyed reach
        // this container for the view's whole life.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnCameraTouchListener {
        void onCameraTouch();
    }

    public void setOnCameraTouchListener(OnCameraTouchListener listener) {
        touchListener = listener;
    }

    public void setVoiceEnabled(boolean enabled) {
        voiceEnabled = enabled;
    }

    public void openCamera(TakePhotoCallback callback) {
        this.callback = callback;
        openDevice();
    }

    /**
     * Releases any previous device first, so a camera switch never holds two devices. The stored
     * light state is applied to each newly opened one.
     */
    private void openDevice() {
        if (camera != null) {
            camera.release();
        }
        camera = CameraDevice.open(controller.getFacing());
        camera.setTorch(controller.getLightState() == LightState.LIGHT_ON);
        // If the surface is not ready yet, surfaceCreated starts the preview again once it is.
        camera.startPreview(surfaceView.getHolder());
    }

    public void takePicture(final TakePhotoCallback callback) {
        this.callback = callback;
        if (camera == null) {
            callback.onPhotoMessage("相机未打开");
            return;
        }
        if (taking) {
            return;
        }
        taking = true;
        if (voiceEnabled) {
            playShutterSound();
        }
        // Mirroring is decided at the shutter, so a camera switch during the save does not change
        // this photo.
        final boolean mirror = camera.getFacing() == CameraDevice.FACING_FRONT;
        camera.takePicture(new CameraDevice.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] jpeg) {
                // Decoding, scaling and writing the file run on a new thread, away from the
                // camera's callback thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String path = savePhoto(jpeg, mirror);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared only after the save has finished, so a second shot
                                // cannot start while this one is being written.
                                taking = false;
                                if (path != null) {
                                    callback.onPhotoTaken(path);
                                } else {
                                    callback.onPhotoMessage("照片保存失败");
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Returns null when the JPEG bytes cannot be decoded or the save fails, and the caller turns
     * null into the failure message.
     */
    private String savePhoto(byte[] jpeg, boolean mirror) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        if (mirror) {
            Matrix matrix = new Matrix();
            // Scaling x by -1 flips the image left to right; in a 1080-wide photo, column 0 ends
            // up at column 1079.
            matrix.postScale(-1, 1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File dir = new File(FilePathManager.getAppDirOcrSource());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp in the name keeps photos taken in different milliseconds from
        // overwriting each other.
        String path = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return BitmapUtils.saveBitmap(bitmap, path) ? path : null;
    }

    private void playShutterSound() {
        try {
            if (shutterSound == null) {
                shutterSound = new android.media.MediaActionSound();
            }
            shutterSound.play(android.media.MediaActionSound.SHUTTER_CLICK);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void switchCamera() {
        // The controller turns the light off when switching to the front camera, and the device is
        // then reopened with the new facing.
        controller.setFacing(controller.getFacing() == CameraDevice.FACING_BACK
                ? CameraDevice.FACING_FRONT : CameraDevice.FACING_BACK);
        openDevice();
    }

    public void switchLight() {
        // Only the back camera has a light.
        if (controller.getFacing() == CameraDevice.FACING_FRONT) {
            return;
        }
        LightState next = controller.getLightState() == LightState.LIGHT_OFF ? LightState.LIGHT_ON : LightState.LIGHT_OFF;
        controller.setLightState(next);
        // The controller keeps the new state even with no device open, and the next open applies
        // it.
        if (camera != null) {
            camera.setTorch(next == LightState.LIGHT_ON);
        }
    }

    public void pausePreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void resumePreview() {
        if (camera != null) {
            camera.startPreview(surfaceView.getHolder());
        }
    }

    /**
     * After release, takePicture reports the not-opened message until openCamera runs again.
     */
    public void release() {
        if (shutterSound != null) {
            shutterSound.release();
            shutterSound = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.onCameraTouch();
        }
        // Returning true claims every touch sequence, so the rest of each gesture comes here and
        // not to views behind.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            camera.startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the device stays open, and surfaceCreated restarts the preview
        // on the new surface.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
