/*
 * Default methods forward each inherited presenter callback to one of this interface's own hooks,
 * which do nothing until the screen overrides them.
 */
package contract;

import android.graphics.Bitmap;

import java.util.List;

/**
 * SplitImageActivity's view: the presenter's names reach the screen's. onBitmapsProcessed and
 * onBitmapsExported are what BitmapLoadPresenter (file delete/move) reports, see m6.BitmapView.
 */
public interface BitmapView extends app.contract.BitmapView {
    default void onBitmapLoaded(Bitmap bitmap) {
    }

    default void onLoadFailed() {
    }

    default void onSaveSuccess(Bitmap bitmap, String path) {
    }

    default void onSaveFailed() {
    }

    default void onBitmapsProcessed(Boolean result) {
    }

    default void onBitmapsExported(boolean move, Boolean result) {
    }

    @Override
    default void showBitmap(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    @Override
    default void showLoadFailed() {
        onLoadFailed();
    }

    /**
     * Both load-failure names end in onLoadFailed, so the screen handles either one with a single
     * override.
     */
    @Override
    default void showBitmapLoadFailed() {
        onLoadFailed();
    }

    /**
     * Typeface callbacks end here and nothing is forwarded.
     */
    @Override
    default void showTypefaceFailed() {
    }

    @Override
    default void showTypefaces(List list) {
    }

    @Override
    default void showSaved(Bitmap bitmap, String targetPath) {
        onSaveSuccess(bitmap, targetPath);
    }

    /**
     * Like showSaved, this reaches onSaveSuccess with the bitmap and its path unchanged.
     */
    @Override
    default void onBitmapSaved(Bitmap bitmap, String targetPath) {
        onSaveSuccess(bitmap, targetPath);
    }

    @Override
    default void showSaveFailed() {
        onSaveFailed();
    }
}
