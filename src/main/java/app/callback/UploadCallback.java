package app.callback;

/**
 * Result of an image upload (Qiniu or Aliyun OSS). The Qiniu path reports through the
 * onUpload* names.
 */
public interface UploadCallback {
    void onSuccess();

    void onFailure();

    default void onUploadSuccess() {
        onSuccess();
    }

    default void onUploadFailed() {
        onFailure();
    }
}
