/*
 * Default methods chain the presenters' show* names to the screen's on* names, and most chains end
 * at an empty hook, so a screen overrides only the last link it cares about. For example,
 * showBitmap reaches onBitmapLoaded and then onBitmapReady, and showSaveFailed reaches
 * onSaveBitmapFailed and then onSaveFailed. Some outcomes share a hook, and both showSaved and the
 * two-argument onBitmapSaved end at onSaveSuccess.
 */
package m6;

import android.graphics.Bitmap;

import com.briretra.baseproject.bean.matting.MattingInfo;

import java.util.List;

/**
 * The editor's view (ImageEdit3Activity; ImageEdit2Activity through contract.EditView) and the
 * cover's (CoverEditActivity): what ResourcePresenter and BitmapPresenter tell the screen, under
 * the presenters' names, forwarded to the screen's names.
 */
public interface EditView extends app.contract.BitmapView {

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

    /**
     * An empty background list lands on the same hook as a failed typeface load.
     */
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

    /**
     * This three-argument overload is an empty hook and does not reach onSaveSuccess, unlike the
     * two-argument one further down.
     */
    default void onBitmapSaved(Bitmap bitmap, String path, boolean upload) {
    }

    /**
     * Overriding a middle link without calling the default cuts off the rest: an override here
     * that skips it never reaches onBitmapReady.
     */
    default void onBitmapLoaded(Bitmap bitmap) {
        onBitmapReady(bitmap);
    }

    default void onLoadBitmapFailed() {
    }

    default void onStickersLoaded(List list) {
    }

    default void onSourceLoadFailed() {
    }

    default void onTypefacesLoaded(List list) {
        onTypesLoaded(list);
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
        onSaveFailed();
    }

    default void onImageUploaded() {
    }

    default void showLoadFailed() {
        onLoadFailed();
    }

    default void showTypefaceFailed() {
        onTypefaceEmpty();
    }

    default void showSaved(Bitmap bitmap, String targetPath) {
        onSaveSuccess(bitmap, targetPath);
    }

    default void onBitmapSaved(Bitmap bitmap, String targetPath) {
        onSaveSuccess(bitmap, targetPath);
    }

    default void onBitmapReady(Bitmap bitmap) {
    }

    default void onLoadFailed() {
    }

    default void onTypefaceEmpty() {
    }

    default void onTypesLoaded(List<?> types) {
    }

    default void onSaveSuccess(Bitmap bitmap, String path) {
    }

    default void onSaveFailed() {
    }
}
