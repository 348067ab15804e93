/*
 * Fetches three different lists for one puzzle type from PuzzleTypeModel and hands them to the
 * ListView, and also saves a bitmap to the gallery. Each load method builds a LoadDataCallback
 * with an empty onStart. Its onComplete casts the result to a List and passes it to a show method,
 * and its onFail passes the model's message to the matching error method. The view is checked on
 * every callback and skipped when absent. No load method shows a loading dialog.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;

import com.briretra.baseproject.interfaces.LoadDataCallback;

import app.callback.BitmapResultCallback;
import app.contract.ListPresenterBase;
import app.contract.ListView;
import app.model.PuzzleTypeModel;

import java.util.List;

public final class ListPresenter extends ListPresenterBase {
   private final Context context;
   /**
    * Created once in the constructor and shared by all four operations.
    */
   private PuzzleTypeModel repository;

   public ListPresenter(Context mContext) {
      super();
      this.context = mContext;
      this.repository = new PuzzleTypeModel();
   }

   @Override
   public void loadFirstPage(int puzzleType) {
      PuzzleTypeModel model = this.repository;
      Context ctx = this.context;
      LoadDataCallback callback = (LoadDataCallback)(new LoadDataCallback() {
         @Override
         public void onStart() {
         }

         @Override
         public void onComplete(Object obj) {
            // The cast assumes the model completes with a List; a null result reaches the view as
            // null.
            List it = (List)obj;
            ListView view = (ListView)ListPresenter.this.getView();
            if (view != null) {
               view.showFirstPage(it);
            }

         }

         @Override
         public void onFail(String toast) {
            ListView view = (ListView)ListPresenter.this.getView();
            if (view != null) {
               // The model's message is passed on as given, so the view decides how to show it.
               view.showFirstPageError(toast);
            }

         }
      });
      // The first page is filled from the mixed types of this puzzle type.
      model.loadMixedTypes(ctx, puzzleType, callback);
   }

   @Override
   public void loadTypefaceList(int puzzleType) {
      PuzzleTypeModel model = this.repository;
      Context ctx = this.context;
      LoadDataCallback callback = (LoadDataCallback)(new LoadDataCallback() {
         @Override
         public void onStart() {
         }

         @Override
         public void onComplete(Object obj) {
            List list = (List)obj;
            ListView view = (ListView)ListPresenter.this.getView();
            if (view != null) {
               view.showTypefaceList(list);
            }

         }

         @Override
         public void onFail(String toast) {
            ListView view = (ListView)ListPresenter.this.getView();
            if (view != null) {
               view.showTypefaceListError(toast);
            }

         }
      });
      // The typeface list is filled from the single-size types.
      model.loadSingleSizeTypes(ctx, puzzleType, callback);
   }

   @Override
   public void loadSecondPage(int puzzleType) {
      PuzzleTypeModel model = this.repository;
      Context ctx = this.context;
      LoadDataCallback callback = (LoadDataCallback)(new LoadDataCallback() {
         @Override
         public void onStart() {
         }

         @Override
         public void onComplete(Object obj) {
            List it = (List)obj;
            ListView view = (ListView)ListPresenter.this.getView();
            if (view != null) {
               view.showSecondPage(it);
            }

         }

         @Override
         public void onFail(String toast) {
            ListView view = (ListView)ListPresenter.this.getView();
            if (view != null) {
               view.showSecondPageError(toast);
            }

         }
      });
      // The second page is filled from the frame and scale types.
      model.loadFrameAndScaleTypes(ctx, puzzleType, callback);
   }

   @Override
   public void saveBitmap(Bitmap bitmap, final String targetPath) {
      PuzzleTypeModel model = this.repository;
      Context ctx = this.context;
      BitmapResultCallback callback = (BitmapResultCallback)(new BitmapResultCallback() {
         @Override
         public void onSuccess(Bitmap bitmap) {
            // Both save outcomes hide the loading dialog before reporting, though this method
            // never opens one itself.
            if (ListPresenter.this.getView() != null) {
               ((ListView)ListPresenter.this.getView()).hideLoadingDialog();
               ((ListView)ListPresenter.this.getView()).onBitmapSaved(bitmap, targetPath);
            }

         }

         @Override
         public void onFail() {
            if (ListPresenter.this.getView() != null) {
               ((ListView)ListPresenter.this.getView()).hideLoadingDialog();
               ((ListView)ListPresenter.this.getView()).showSaveFailed();
            }

         }
      });
      // The context and targetPath go to the model; targetPath is also echoed back to the view on
      // success.
      model.saveBitmapToGallery(ctx, bitmap, targetPath, callback);
   }
}
