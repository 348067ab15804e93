/*
 * Loads a bitmap from a path at a requested size and saves a bitmap to a target path through
 * BitmapModel, reporting each outcome to the BitmapView. Every callback checks the view first and
 * does nothing if it is gone. Loading opens and closes a loading dialog; saving neither shows nor
 * hides one.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;

import com.briretra.pictureedit.R;

import app.callback.BitmapResultCallback;
import app.contract.BitmapPresenterBase;
import app.contract.BitmapView;

import app.model.BitmapModel;

public final class BitmapPresenter2 extends BitmapPresenterBase {
   private final Context context;
   private BitmapModel repository = new BitmapModel();

   public BitmapPresenter2(Context mContext) {
      super();
      this.context = mContext;
   }

   @Override
   public void loadBitmap(String path, int bitmapWidth, int bitmapHeight) {
      // Without a view no dialog is shown, but the model call below still runs.
      if (this.getView() != null) {
         ((BitmapView)this.getView()).showLoadingDialog(this.context.getString(R.string.toast_bitmap_load));
      }

      BitmapModel model = this.repository;
      BitmapResultCallback callback = (BitmapResultCallback)(new BitmapResultCallback() {
         @Override
         public void onSuccess(Bitmap bitmap) {
            if (BitmapPresenter2.this.getView() != null) {
               ((BitmapView)BitmapPresenter2.this.getView()).hideLoadingDialog();
               ((BitmapView)BitmapPresenter2.this.getView()).showBitmap(bitmap);
            }

         }

         @Override
         public void onFail() {
            if (BitmapPresenter2.this.getView() != null) {
               ((BitmapView)BitmapPresenter2.this.getView()).hideLoadingDialog();
               ((BitmapView)BitmapPresenter2.this.getView()).showBitmapLoadFailed();
            }

         }
      });
      // Width and height are handed to the model unchanged.
      model.loadSampledBitmap(path, bitmapWidth, bitmapHeight, callback);
   }

   @Override
   public void saveBitmap(Bitmap bitmap, final String targetPath) {
      BitmapModel model = this.repository;
      Context ctx = this.context;
      // targetPath is final so the callback can pass it back to the view together with the saved
      // bitmap.
      BitmapResultCallback callback = (BitmapResultCallback)(new BitmapResultCallback() {
         @Override
         public void onSuccess(Bitmap bitmap) {
            if (BitmapPresenter2.this.getView() != null) {
               ((BitmapView)BitmapPresenter2.this.getView()).onBitmapSaved(bitmap, targetPath);
            }

         }

         @Override
         public void onFail() {
            // A failed save only reports the failure; no path or bitmap is passed.
            if (BitmapPresenter2.this.getView() != null) {
               ((BitmapView)BitmapPresenter2.this.getView()).showSaveFailed();
            }

         }
      });
      model.saveBitmapToGallery(ctx, bitmap, targetPath, callback);
   }
}
