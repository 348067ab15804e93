package ee;

/**
 * What the video preview tells its screen: each second recorded, and a finished recording.
 */
public interface CameraRecordingListener {
    void onRecordingReset();

    void onRecordingTick();
}
