/*
 * Runs the camera capture screen: a full-screen preview inside a camera container, a shutter with
 * an optional three-second countdown, and toggles for grid lines, flash, shutter sound and delay.
 * A thumbnail of the latest gallery photo opens the album. initDatas binds the views, installs the
 * listeners, and opens the camera once camera permission is granted, either at once or from the
 * permission callback. Grid, sound and delay choices persist in AppSettings, and each refresh
 * method redraws its toggle from there. A taken photo, or an image returned to onActivityResult,
 * goes to the crop screen with code 9 and this screen finishes.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;

import camerastate.LightState;

import fileutil.UriUtils;

import cameracallback.TakePhotoCallback;

import codec.mycamera.takephoto.widget.CameraContainer;
import codec.mycamera.takephoto.widget.CameraController;

public class TakePhotoActivity extends BaseActivity implements TakePhotoCallback {

    private String[] lightModes = {"关闭", "看不清？打开灯光"}, cameraFacings = {"后摄像头", "前摄像头"};
    private int cameraMode = 2;

    /**
     * Seconds still shown on the countdown label; reset to 3 on each delayed shot.
     */
    private int countdown = 3;
    /**
     * Drives the countdown with message 100 once a second and also carries the delayed takePicture
     * runnable, so clearing it cancels both.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Traced from a shot tapped at time 0: the label shows 3, the messages at 1 s and 2 s
            // show 2 and 1, and the one at 3 s brings the count to 0 and hides the label as the
            // picture is taken.
            if (msg.what == 100) {
                countdown--;
                if (countdown > 0) {
                    ((TextView) findViewById(R.id.delayed_text)).setText("" + countdown);
                    countdownHandler.sendEmptyMessageDelayed(100, 1000);
                } else {
                    ((TextView) findViewById(R.id.delayed_text)).setVisibility(View.GONE);
                }
            }
            return false;
        }
    });

    public static void start(Context context) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        // These window calls must come before the content view is set, since requestWindowFeature
        // fails once the window has content.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        return R.layout.activity_take_photo;
    }

    @Override
    public void initDatas() {
        // The controller is fetched before bindViews. setControlViews must follow bindViews
        // because it needs the light and switch labels that bindViews assigns.
        cameraController = CameraController.getInstance(this);
        bindViews();
        cameraController.setControlViews(lightText, switchText, null, null);
        setupListeners();
        // Needs cameraContainer from bindViews; if permission is already granted, the camera opens
        // here.
        requestCameraPermission();
        try {
            // The second element of the latest-photo result is used as a file path. Any exception
            // while reading or loading it falls back to a built-in drawable with the same corner
            // radius of 20.
            String imagePath = (String) MyImageLoader.getLatestPhoto(this).second;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            MyImageLoader.loadRoundImage(bitmap, pictureButton, 20);
        } catch (Exception e) {
            e.printStackTrace();
            MyImageLoader.loadRoundImage(R.drawable.picture_background, pictureButton, 20);
        }
        // The container's sound setting is synced from the stored preference before the toggles
        // are drawn.
        cameraContainer.setVoiceEnabled(AppSettings.getInstance().isCameraVoice());
        refreshLineButton();
        refreshFlashButton();
        refreshDelayedButton();
        refreshVoiceButton();
    }
    private CameraContainer cameraContainer;

    private void requestCameraPermission() {
        // Both branches request with code 100; the camera then opens from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        100);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        100);
            }

        } else {
            cameraContainer.openCamera(TakePhotoActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result is read. A denial or an empty result leaves the camera closed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraContainer.openCamera(TakePhotoActivity.this);
        }
    }

    private LinearLayout lineLayout;
    private LinearLayout flashLayout;
    private LinearLayout voiceLayout;
    private LinearLayout delayedLayout;
    private LinearLayout menuLayout;
    private ImageView settingButton;
    private TextView lightText;
    private ImageView takeButton;
    private ImageView backButton;
    private ImageView pictureButton;
    private TextView switchText;
    private ImageView switchCameraButton;
    private CameraController cameraController;

    private void bindViews() {
        cameraContainer = (CameraContainer) findViewById(R.id.camera_container);
        lightText = (TextView) findViewById(R.id.camera_tv_light);
        pictureButton = (ImageView) findViewById(R.id.camera_iv_picture);
        pictureButton.setVisibility(View.VISIBLE);
        switchText = (TextView) findViewById(R.id.camera_tv_switch);
        takeButton = (ImageView) findViewById(R.id.camera_iv_take);
        backButton = (ImageView) findViewById(R.id.camera_iv_back);
        settingButton = (ImageView) findViewById(R.id.camera_setting);
        switchCameraButton = (ImageView) findViewById(R.id.switch_camera);
        lineLayout = (LinearLayout) findViewById(R.id.camera_line);
        flashLayout = (LinearLayout) findViewById(R.id.camera_flash);
        voiceLayout = (LinearLayout) findViewById(R.id.camera_voice);
        delayedLayout = (LinearLayout) findViewById(R.id.delayed_second);
        menuLayout = (LinearLayout) findViewById(R.id.menu_ll);
        // The light label stays hidden; the flash toggle reaches its click handler through
        // performClick instead.
        lightText.setVisibility(View.GONE);
    }

    /**
     * In each refresh method, white icon and text mean the option is on and grey means it is off.
     */
    private void refreshDelayedButton() {
        if (AppSettings.getInstance().isCameraDelay()) {
            ((ImageView) findViewById(R.id.delayed_second_image)).setImageResource(R.drawable.delayed_second_white);
            ((TextView) findViewById(R.id.delayed_second_text)).setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            ((ImageView) findViewById(R.id.delayed_second_image)).setImageResource(R.drawable.delayed_second_grey);
            ((TextView) findViewById(R.id.delayed_second_text)).setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    private void refreshLineButton() {
        if (AppSettings.getInstance().isCameraLine()) {
            ((ImageView) findViewById(R.id.camera_line_image)).setImageResource(R.drawable.camera_line_white);
            ((TextView) findViewById(R.id.camera_line_text)).setTextColor(Color.parseColor("#FFFFFF"));
            // The grid overlay's visibility follows the same stored preference as the toggle.
            findViewById(R.id.widget_camera_line).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.camera_line_image)).setImageResource(R.drawable.camera_line_grey);
            ((TextView) findViewById(R.id.camera_line_text)).setTextColor(Color.parseColor("#CCCCCC"));
            findViewById(R.id.widget_camera_line).setVisibility(View.GONE);
        }
    }

    private void refreshVoiceButton() {
        if (AppSettings.getInstance().isCameraVoice()) {
            ((ImageView) findViewById(R.id.camera_voice_image)).setImageResource(R.drawable.camera_voice_white);
            ((TextView) findViewById(R.id.camera_voice_text)).setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            ((ImageView) findViewById(R.id.camera_voice_image)).setImageResource(R.drawable.camera_voice_grey);
            ((TextView) findViewById(R.id.camera_voice_text)).setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    private void refreshFlashButton() {
        // Grey when the controller reports the off state, white for any other light state.
        if (cameraController.getLightState() == LightState.fromValue(LightState.LIGHT_OFF.ordinal())) {
            ((ImageView) findViewById(R.id.camera_flash_image)).setImageResource(R.drawable.flash_grey);
            ((TextView) findViewById(R.id.camera_flash_text)).setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            ((ImageView) findViewById(R.id.camera_flash_image)).setImageResource(R.drawable.flash_white);
            ((TextView) findViewById(R.id.camera_flash_text)).setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    private void setupListeners() {

        cameraContainer.setOnCameraTouchListener(new CameraContainer.OnCameraTouchListener() {
            @Override
            public void onCameraTouch() {
                // Tapping the preview closes the settings menu if it is open.
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.GONE);
                }
            }
        });


        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels a countdown or a pending delayed shot from an earlier tap, so repeated
                // taps restart the timer instead of taking several pictures.
                countdownHandler.removeCallbacksAndMessages(null);
                long delyTime = 0L;
                if (AppSettings.getInstance().isCameraDelay()) {
                    // With delay on, the shot is posted 3000 ms later while message 100 ticks the
                    // label down. With delay off, the shot is posted with 0 ms and still runs
                    // through the handler.
                    delyTime = 3000L;
                    findViewById(R.id.delayed_text).setVisibility(View.VISIBLE);
                    countdown = 3;
                    ((TextView) findViewById(R.id.delayed_text)).setText("" + countdown);
                    countdownHandler.sendEmptyMessageDelayed(100, 1000);
                }
                Handler handelr = countdownHandler;
                handelr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraContainer.takePicture(TakePhotoActivity.this);
                    }
                }, delyTime);
            }
        });
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraContainer.switchCamera();
            }
        });
        lightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraContainer.switchLight();
            }
        });
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.Companion.start(TakePhotoActivity.this, 4);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakePhotoActivity.this.finish();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.menu_ll);
                // Toggles the menu: gone becomes visible, and visible or invisible becomes gone.
                findViewById(R.id.menu_ll).setVisibility(findViewById(R.id.menu_ll).getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        flashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flash is switched through the hidden light label's click handler, then the
                // toggle is redrawn from the controller's reported state.
                lightText.performClick();
                refreshFlashButton();
            }
        });
        lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the stored preference and redraws from it, so the button
                // matches AppSettings.
                AppSettings.getInstance().setCameraLine(!AppSettings.getInstance().isCameraLine());
                refreshLineButton();
            }
        });
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance().setCameraVoice(!AppSettings.getInstance().isCameraVoice());
                // The new sound flag is also pushed to the container so later shots use it.
                cameraContainer.setVoiceEnabled(AppSettings.getInstance().isCameraVoice());
                refreshVoiceButton();
            }
        });
        delayedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored flag changes; it is read at each shutter tap.
                AppSettings.getInstance().setCameraDelay(!AppSettings.getInstance().isCameraDelay());
                refreshDelayedButton();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview pauses and resumes with the activity; the null check skips this while the
        // container is unbound.
        if (cameraContainer != null) {
            cameraContainer.pausePreview();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraContainer != null) {
            cameraContainer.resumePreview();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with a data URI leads on. The URI is resolved to a path, the
        // crop screen starts with code 9, the expire time is reset to 0, and this screen finishes.
        // Exceptions, including one from a missing data intent, are printed and the screen stays
        // open.
        if (resultCode == RESULT_OK) {
            try {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    LogUtil.e("截图uri完成=000");
                    CropActivity.Companion.start(TakePhotoActivity.this, UriUtils.getPath(TakePhotoActivity.this, originalUri), 9);
                    AppSettings.getInstance().setExpireTime(0L);
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks and any queued shot are dropped so none run after destruction,
        // before the camera objects are released.
        countdownHandler.removeCallbacksAndMessages(null);
        cameraController.release();
        cameraContainer.release();
    }

    @Override
    public void onPhotoTaken(String s) {
        // The container is released before the photo path is handed to the crop screen and this
        // screen finishes.
        cameraContainer.release();
        LogUtil.e("截图完成=000");
        CropActivity.Companion.start(TakePhotoActivity.this, s, 9);
        finish();
    }

    @Override
    public void onPhotoMessage(String s) {

    }
}
