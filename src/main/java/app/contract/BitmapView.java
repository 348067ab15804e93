package app.contract;

import android.graphics.Bitmap;

import com.briretra.baseproject.base.BaseView;

import java.util.List;

/**
 * What BitmapPresenter (load, fonts, save) and BitmapPresenter2 (load, save) tell their screen.
 * The two presenters name the same results differently; the screens' contracts
 * (m6.EditView, contract.BitmapView) forward both sets to their own names.
 */
public interface BitmapView extends BaseView {
    void showBitmap(Bitmap bitmap);

    void showLoadFailed();

    void showBitmapLoadFailed();

    void showTypefaceFailed();

    void showTypefaces(List list);

    void showSaved(Bitmap bitmap, String targetPath);

    void onBitmapSaved(Bitmap bitmap, String targetPath);

    void showSaveFailed();
}
