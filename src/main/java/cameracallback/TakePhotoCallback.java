package cameracallback;

/**
 * What the camera widget reports: the saved photo's path, or a message when it could not act.
 */
public interface TakePhotoCallback {
    void onPhotoTaken(String path);

    void onPhotoMessage(String message);
}
