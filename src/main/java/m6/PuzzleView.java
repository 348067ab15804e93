/*
 * Each inherited list, error and save call is forwarded to one of this interface's abstract
 * methods. The three error channels each go to a different message method: showToast, showMessage
 * and showTip.
 */
package m6;

import android.graphics.Bitmap;

import com.briretra.pictureedit.bean.PuzzleType;

import java.util.List;

import app.contract.ListView;

/**
 * PuzzleActivity's view: the presenter's names reach the screen's.
 */
public interface PuzzleView extends ListView {
    void onPosterTypesLoaded(List<PuzzleType> posters);

    void onPuzzleTypesLoaded(List<PuzzleType> posters);

    void onJointTypesLoaded(List<PuzzleType> posters);

    void onSaveSuccess(Bitmap bitmap, String fileName);

    void onSaveFailed();

    void showToast(String toast);

    void showMessage(String toast);

    void showTip(String toast);

    /**
     * Raw lists are passed on unchecked as List<PuzzleType>, so the presenter must fill them with
     * PuzzleType elements.
     */
    @Override
    default void showTypefaceList(List list) {
        onPosterTypesLoaded(list);
    }

    @Override
    default void showTypefaceListError(String toast) {
        showToast(toast);
    }

    /**
     * The first page feeds the joint types and the second page the puzzle types, so the page order
     * and the type names cross.
     */
    @Override
    default void showFirstPage(List list) {
        onJointTypesLoaded(list);
    }

    @Override
    default void showFirstPageError(String toast) {
        showMessage(toast);
    }

    @Override
    default void showSecondPage(List list) {
        onPuzzleTypesLoaded(list);
    }

    @Override
    default void showSecondPageError(String toast) {
        showTip(toast);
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
