package app.callback;

/**
 * Result of saving the watermark source image (and its mask) to files.
 */
public interface ImageSaveCallback {
    void onSaved(String orcPath, String maskPath);

    void onFail();
}
