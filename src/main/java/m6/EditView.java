package m6;

import android.graphics.Bitmap;

import com.briretra.baseproject.base.BaseView;
import com.briretra.baseproject.bean.matting.MattingInfo;

import java.util.List;

/**
 * The editor's view (ImageEdit3Activity; ImageEdit2Activity through contract.EditView): what
 * ResourcePresenter tells the screen, under the presenter's names, forwarded to the screen's
 * names.
 */
public interface EditView extends BaseView {

    default void showBitmap(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    default void showBitmapLoadFailed() {
        onLoadBitmapFailed();
    }

    default void showStickers(List list) {
        onStickersLoaded(list);
    }

    default void showStickersFailed() {
        onSourceLoadFailed();
    }

    default void showTypefaces(List list) {
        onTypefacesLoaded(list);
    }

    default void showTypefacesFailed() {
        onResourceLoadFailed();
    }

    default void showMattingBackgrounds(List list) {
        onMattingBackgroundsLoaded(list);
    }

    default void showMattingBackgroundsEmpty() {
        onResourceLoadFailed();
    }

    default void showError() {
        onMattingFailed();
    }

    default void showMattingResult(MattingInfo mattingInfo) {
        onMattingInfoLoaded(mattingInfo);
    }

    default void showSaveFailed() {
        onSaveBitmapFailed();
    }

    default void onBitmapSaved(Bitmap bitmap, String path, boolean upload) {
    }

    default void onBitmapLoaded(Bitmap bitmap) {
    }

    default void onLoadBitmapFailed() {
    }

    default void onStickersLoaded(List list) {
    }

    default void onSourceLoadFailed() {
    }

    default void onTypefacesLoaded(List list) {
    }

    default void onResourceLoadFailed() {
    }

    default void onMattingBackgroundsLoaded(List list) {
    }

    default void onMattingFailed() {
    }

    default void onMattingInfoLoaded(MattingInfo mattingInfo) {
    }

    default void onSaveBitmapFailed() {
    }

    default void onImageUploaded() {
    }
}
