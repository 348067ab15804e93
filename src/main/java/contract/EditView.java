/*
 * Forwards the inherited editor callbacks to this interface's own hooks, which are default no-ops.
 * Two different failures share one hook.
 */
package contract;

import android.graphics.Bitmap;

import com.briretra.baseproject.bean.matting.MattingInfo;

import java.util.List;

/**
 * ImageEdit2Activity's view: the same editor view as m6.EditView, with the presenter's names
 * forwarded to this screen's names where they differ.
 */
public interface EditView extends m6.EditView {

    default void onTextListLoaded(List list) {
    }

    default void onMattingListLoaded(List list) {
    }

    default void onSaveFailed() {
    }

    default void onSaveResult(Bitmap bitmap, String savePath, boolean isSuccess) {
    }

    default void onLoadFailed() {
    }

    default void onSourceRetryFailed() {
    }

    default void onMattingSuccess(MattingInfo mattingInfo) {
    }

    default void onDataCleared() {
    }

    @Override
    default void showBitmapLoadFailed() {
        onLoadFailed();
    }

    @Override
    default void showTypefaces(List list) {
        onTextListLoaded(list);
    }

    /**
     * A failed typeface load and an empty matting background list (below) both reach
     * onSourceRetryFailed, so that hook alone cannot tell them apart.
     */
    @Override
    default void showTypefacesFailed() {
        onSourceRetryFailed();
    }

    @Override
    default void showMattingBackgrounds(List list) {
        onMattingListLoaded(list);
    }

    @Override
    default void showMattingBackgroundsEmpty() {
        onSourceRetryFailed();
    }

    @Override
    default void showMattingResult(MattingInfo mattingInfo) {
        onMattingSuccess(mattingInfo);
    }

    @Override
    default void showSaveFailed() {
        onSaveFailed();
    }

    /**
     * The third argument, named upload here, arrives unchanged as isSuccess in onSaveResult.
     */
    @Override
    default void onBitmapSaved(Bitmap bitmap, String path, boolean upload) {
        onSaveResult(bitmap, path, upload);
    }
}
