package contract;

import android.graphics.Bitmap;

import java.util.List;

/**
 * CoverEditActivity's view: BitmapPresenter's names reach the screen's.
 */
public interface CoverEditView extends app.contract.BitmapView {
    void onBitmapReady(Bitmap bitmap);

    void onLoadFailed();

    void onTypefaceEmpty();

    void onTypesLoaded(List<?> types);

    void onSaveSuccess(Bitmap bitmap, String path);

    void onSaveFailed();

    @Override
    default void showBitmap(Bitmap bitmap) {
        onBitmapReady(bitmap);
    }

    @Override
    default void showLoadFailed() {
        onLoadFailed();
    }

    @Override
    default void showBitmapLoadFailed() {
        onLoadFailed();
    }

    @Override
    default void showTypefaceFailed() {
        onTypefaceEmpty();
    }

    @Override
    default void showTypefaces(List list) {
        onTypesLoaded(list);
    }

    @Override
    default void showSaved(Bitmap bitmap, String targetPath) {
        onSaveSuccess(bitmap, targetPath);
    }

    @Override
    default void onBitmapSaved(Bitmap bitmap, String targetPath) {
        onSaveSuccess(bitmap, targetPath);
    }

    @Override
    default void showSaveFailed() {
        onSaveFailed();
    }
}
