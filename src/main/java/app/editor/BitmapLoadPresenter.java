/*
 * Runs delete and copy-or-move file operations through FileOperationModel and reports each outcome
 * to a BitmapView. Each public method shows a loading dialog, hands the list to the repository
 * with a callback, and the callback hides the dialog and passes a boolean result to the view.
 * Every step re-checks getView(), so a detached view makes the callback do nothing. A failure is
 * reported to the view the same way as a false result.
 */
package app.editor;

import android.content.Context;

import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.pictureedit.R;

import contract.BitmapPresenterBase;
import contract.BitmapView;
import app.model.FileOperationModel;

import java.util.List;

public class BitmapLoadPresenter extends BitmapPresenterBase {
    private FileOperationModel bitmapRepository;
    private Context context;

    public BitmapLoadPresenter(Context context) {
        this.bitmapRepository = new FileOperationModel();
        this.context = context;
    }

    @Override
    public void processBitmaps(List list) {
        if (getView() != null)
            ((BitmapView) getView()).showLoadingDialog(context.getString(R.string.toast_bitmap_load));
        // Despite its name, processBitmaps deletes the listed files; onStart is left empty,
        // because the dialog is already shown before this call.
        bitmapRepository.deleteFiles(list, new LoadDataCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object data) {
                if (getView() != null) {
                    ((BitmapView) getView()).hideLoadingDialog();
                    // The repository's payload is cast to Boolean, so a payload of any other type
                    // throws ClassCastException here.
                    Boolean result = (Boolean) data;
                    ((BitmapView) getView()).onBitmapsProcessed(result);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // The error message is dropped; the view only sees false.
                if (getView() != null) {
                    ((BitmapView) getView()).hideLoadingDialog();
                    ((BitmapView) getView()).onBitmapsProcessed(false);
                }
            }
        });
    }

    @Override
    public void exportBitmaps(List list, String path, boolean b) {
        if (getView() != null)
            ((BitmapView) getView()).showLoadingDialog(context.getString(R.string.toast_bitmap_load));
        // The flag b goes unchanged to copyOrMoveFiles and back to onBitmapsExported, so the view
        // can tell which mode finished.
        bitmapRepository.copyOrMoveFiles(list, path, b, new LoadDataCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object data) {
                if (getView() != null) {
                    ((BitmapView) getView()).hideLoadingDialog();
                    Boolean result = (Boolean) data;
                    ((BitmapView) getView()).onBitmapsExported(b, result);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (getView() != null) {
                    ((BitmapView) getView()).hideLoadingDialog();
                    ((BitmapView) getView()).onBitmapsExported(b, false);
                }
            }
        });
    }
}
