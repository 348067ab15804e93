package app.video;

/**
 * A video job created by VideoListManager, which listens to it.
 */
public class VideoTask {
    private VideoListener listener;

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }
}
