/*
 * Callbacks through which a video task reports its lifecycle and queue events.
 */
package app.video;

public interface VideoListener {

    void addQueue();

    void onCancel();

    void onError();

    void onFinish();

    void onStart();

    void onStop();

    void onSuccess();


}
