package app.contract;

import android.graphics.Bitmap;

import com.briretra.baseproject.base.BaseView;

import java.util.List;

/**
 * What ListPresenter tells its screen: the three type lists of the puzzle screen and the save.
 */
public interface ListView extends BaseView {
    void showFirstPage(List list);

    void showFirstPageError(String toast);

    void showTypefaceList(List list);

    void showTypefaceListError(String toast);

    void showSecondPage(List list);

    void showSecondPageError(String toast);

    void onBitmapSaved(Bitmap bitmap, String targetPath);

    void showSaveFailed();
}
