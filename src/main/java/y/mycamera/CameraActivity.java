/*
 * Full-screen video capture screen: a CameraPreview placed in the container shows the camera and
 * records, while a VideoRecorder is started, paused, resumed and stopped alongside it. The start
 * button toggles between starting (or resuming) and finishing, the complete button pauses, and
 * cancel deletes the output file and the files VideoListManager holds. Elapsed time arrives as
 * RecordEvent through EventBus, which is registered in onResume. onPause tears down the preview
 * and recorder and onResume builds a new preview, so every return to the screen begins idle.
 */
package y.mycamera;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.pictureedit.R;
import be.ClickGuard;
import de.RecordEvent;
import ee.CameraRecordingListener;
import ee.VideoTimer;
import fe.VideoRecorder;
import app.video.VideoListManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import y.mycamera.widget.CameraPreview;

public class CameraActivity extends AppCompatActivity implements CameraRecordingListener, View.OnClickListener {

    private final String tag = CameraActivity.class.getSimpleName();
    private FrameLayout previewContainer;
    private CameraPreview cameraPreview;
    private ImageButton startButton;
    private ImageButton cancelButton;
    private ImageButton completeButton;
    private ImageView backButton;
    /**
     * Set by pauseRecording after the preview recording is stopped without finishing. Cancel and
     * finish treat it like an active recording.
     */
    private boolean paused = false;
    private VideoTimer videoTimer;
    /**
     * Non-null from the first start until a stop. startRecording creates and starts it when null
     * and resumes it otherwise.
     */
    private VideoRecorder recorder;

    private void cancelRecording() {
        // Because && binds tighter than ||, this reads as (preview recording) or paused.
        if (cameraPreview != null && cameraPreview.isRecording() || paused) {
            cancelButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);

            paused = false;
            setTimeText("00:00", false);

            if (recorder != null) {
                recorder.stop();
                recorder = null;
            }
            // Passes false, as pauseRecording does, while finishRecording passes true; the file
            // the preview wrote is then deleted below.
            cameraPreview.stopRecording(false);
            cameraPreview.releaseRecorder();
            startButton.setImageResource(R.drawable.icon_camera_start);

            try {
                // Deletion errors are caught and printed, so the UI reset above still holds.
                File file = new File(cameraPreview.getOutputMediaFilePath());
                if (file.exists()) {
                    file.delete();
                }

                // Files tracked by VideoListManager are cleared as well, only when size2 reports
                // any.
                if (VideoListManager.getInstance().size2() > 0) {
                    VideoListManager.getInstance().deleteFiles();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new CameraPreview on every call and adds it to the container. It is called from
     * initDatas and again from onResume after onPause dropped the old preview.
     */
    private void setupPreview() {
        cameraPreview = new CameraPreview(this);
        if (previewContainer != null) {
            previewContainer.addView(cameraPreview);
        }
        startButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Stops the preview recording without finishing and pauses the recorder. The start icon is
     * restored, so the next start click resumes through startRecording's else branch.
     */
    private void pauseRecording() {
        if (cameraPreview != null) {
            cameraPreview.stopRecording(false);
            if (recorder != null) {
                recorder.pause();
            }
            startButton.setImageResource(R.drawable.icon_camera_start);
            paused = true;
        }
    }

    private void startRecording() {
        // If the preview cannot start recording, the method returns before the recorder or buttons
        // are touched.
        if (cameraPreview != null && !cameraPreview.startRecording()) {
            Log.d(tag, "初始化摄像头失败");
            ToastUtil.s("初始化摄像头失败");
            return;
        }
        // The first start after a stop creates and starts a VideoRecorder; after a pause the
        // existing one is resumed.
        if (recorder == null) {
            recorder = new VideoRecorder();
            recorder.start();
        } else {
            recorder.resume();
        }
        cancelButton.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.VISIBLE);
        // The save icon shows that the next start-button click, while recording, finishes.
        startButton.setImageResource(R.drawable.icon_camera_save);
        paused = false;
    }

    private void finishRecording() {
        if (cameraPreview != null && cameraPreview.isRecording() || paused) {
            if (recorder != null) {
                recorder.stop();
                recorder = null;
            }
            cameraPreview.stopRecording(true);
            cancelButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);

            paused = false;
            startButton.setImageResource(R.drawable.icon_camera_start);
            setTimeText("00:00", false);
            // The activity closes once the recording is kept. recorder is already null, so onPause
            // and onDestroy skip stopping it.
            finish();
        }
    }

    /**
     * Preview callback, registered in initDatas: resets the time text and hides the tip.
     */
    @Override
    public void onRecordingReset() {
        setTimeText("00:00", false);
        setTipVisible(false);
    }

    @Override
    public void onRecordingTick() {
    }

    /**
     * Must run after setContentView, because the views are looked up here and setupPreview then
     * attaches listeners to them.
     */
    public void initDatas() {

        previewContainer = (FrameLayout) findViewById(R.id.camera_preview);
        startButton = (ImageButton) findViewById(R.id.start_to_take_video);
        cancelButton = (ImageButton) findViewById(R.id.cancel_to_take_video);
        completeButton = (ImageButton) findViewById(R.id.complete_to_take_video);
        backButton = (ImageView) findViewById(R.id.camera_video_record_back);

        setupPreview();

        if (cameraPreview != null) {
            cameraPreview.setCameraRecordingListener(this);
        }

        videoTimer = new VideoTimer(this);
        videoTimer.setListener(new VideoTimer.TimerListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard.isFastClick flags are dropped before any state changes.
        if (ClickGuard.isFastClick(this))
            return;
        if (v.getId() == R.id.start_to_take_video) {
            Log.e("camdebug", "状态:" + cameraPreview.isRecording());
            // While recording, the button finishes. When idle or paused, it starts or resumes.
            if (cameraPreview != null && cameraPreview.isRecording()) {
                finishRecording();
            } else {
                startRecording();
            }
        } else if (v.getId() == R.id.cancel_to_take_video) {
            cancelRecording();
        } else if (v.getId() == R.id.complete_to_take_video) {
            pauseRecording();
        } else if (v.getId() == R.id.camera_video_record_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android rejects it once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_activity);

        initDatas();
    }

    @Override
    protected void onDestroy() {

        // Each release is guarded because onPause may already have nulled the preview and
        // recorder.
        if (videoTimer != null) {
            videoTimer.release();
            videoTimer = null;
        }

        if (cameraPreview != null) {
            cameraPreview.releaseRecorder();
            cameraPreview = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Each event's time string is shown and the tip is made visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecordEvent event) {
        String time = event.getTime();
        setTimeText(time, true);
    }

    @Override
    public void onPause() {
        // A recording in progress is stopped with true, the same way finishRecording stops it;
        // otherwise the preview's recorder is only released.
        if (cameraPreview != null && cameraPreview.isRecording()) {
            cameraPreview.stopRecording(true);
        } else {
            cameraPreview.releaseRecorder();
        }

        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        // The preview view is removed and dropped, so onResume must build a new one.
        previewContainer.removeAllViews();
        cameraPreview = null;

        cancelButton.setVisibility(View.GONE);
        completeButton.setVisibility(View.GONE);
        setTimeText("00:00", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (cameraPreview == null) {
            setupPreview();
        }
        super.onResume();
    }

    public void setTipVisible(boolean visible) {
        View tip_bg = findViewById(R.id.camera_video_record_tip_bg);
        tip_bg.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Posts to the TextView's queue, so the text and the tip visibility change together on the UI
     * thread after the current work.
     */
    public void setTimeText(String text, boolean visible) {
        final TextView tip_time_tv = (TextView) findViewById(R.id.camera_video_record_tip_time_tv);
        tip_time_tv.post(new Runnable() {
            @Override
            public void run() {
                tip_time_tv.setText(text);
                tip_time_tv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                setTipVisible(visible);
            }
        });
    }
}
