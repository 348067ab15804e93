package codec.mycamera.takephoto.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import camera.CameraDevice;
import camerastate.LightState;

/**
 * Camera state shared by the camera screen and its widget: which camera is used and whether the
 * light is on. The control texts given show that state.
 */
public class CameraController {
    private static CameraController instance;

    private LightState lightState = LightState.LIGHT_OFF;
    private int facing = CameraDevice.FACING_BACK;
    private TextView lightText;
    private TextView switchText;

    private CameraController() {
    }

    public static synchronized CameraController getInstance(Context context) {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    /** light and switch texts show the light and camera state; the other two views are not used. */
    public void setControlViews(TextView lightText, TextView switchText, View flashView, View focusView) {
        this.lightText = lightText;
        this.switchText = switchText;
        refreshViews();
    }

    public LightState getLightState() {
        return lightState;
    }

    void setLightState(LightState state) {
        lightState = state;
        refreshViews();
    }

    int getFacing() {
        return facing;
    }

    void setFacing(int facing) {
        this.facing = facing;
        // The front camera has no light.
        if (facing == CameraDevice.FACING_FRONT) {
            lightState = LightState.LIGHT_OFF;
        }
        refreshViews();
    }

    private void refreshViews() {
        if (lightText != null) {
            lightText.setText(lightState == LightState.LIGHT_OFF ? "看不清？打开灯光" : "关闭");
        }
        if (switchText != null) {
            switchText.setText(facing == CameraDevice.FACING_BACK ? "前摄像头" : "后摄像头");
        }
    }

    /** Forgets the screen's views and the state; the next screen starts with the back camera, light off. */
    public void release() {
        lightText = null;
        switchText = null;
        lightState = LightState.LIGHT_OFF;
        facing = CameraDevice.FACING_BACK;
    }
}
