package m6;

import com.briretra.baseproject.base.BasePresenter;

import java.util.List;

/**
 * FileManagerActivity's presenter (BitmapLoadPresenter): delete files, copy or move files. The
 * screen's names deleteFiles/moveFiles reach the presenter's processBitmaps/exportBitmaps.
 */
public abstract class BitmapPresenterBase extends BasePresenter<BitmapView> {
    public abstract void processBitmaps(List list);

    public abstract void exportBitmaps(List list, String path, boolean move);

    public void deleteFiles(List list) {
        processBitmaps(list);
    }

    public void moveFiles(List list, String path, boolean move) {
        exportBitmaps(list, path, move);
    }
}
