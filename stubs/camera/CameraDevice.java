// Stand-in for the phone's camera hardware (Camera1 has no device under Robolectric): one opened camera,
// front or back. Its preview paints a plain frame on the surface; a picture is handed back as a JPEG of a
// drawn scene (portrait, 960x1280) on the main thread; a recording is written to its file when it stops.
package camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CameraDevice {

    public static final int FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public interface PictureCallback {
        void onPictureTaken(byte[] jpeg);
    }

    private final int facing;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean released;
    private String recordingPath;

    private CameraDevice(int facing) {
        this.facing = facing;
    }

    public static CameraDevice open(int facing) {
        return new CameraDevice(facing);
    }

    public int getFacing() {
        return facing;
    }

    public void startPreview(SurfaceHolder holder) {
        if (holder == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.DKGRAY);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public void stopPreview() {
    }

    public void setTorch(boolean on) {
    }

    public void takePicture(final PictureCallback callback) {
        final byte[] jpeg = drawScene();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    callback.onPictureTaken(jpeg);
                }
            }
        });
    }

    public boolean startRecording(String outputPath) {
        if (released || outputPath == null) {
            return false;
        }
        recordingPath = outputPath;
        return true;
    }

    /** Ends the recording; with save, its file is written. */
    public void stopRecording(boolean save) {
        String path = recordingPath;
        recordingPath = null;
        if (!save || path == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        recordingPath = null;
        released = true;
    }

    private byte[] drawScene() {
        Bitmap bitmap = Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(facing == FACING_FRONT ? Color.rgb(90, 120, 160) : Color.rgb(120, 160, 90));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(120, 400, 840, 880, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        canvas.drawText("CAMERA", 340, 660, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
