/*
 * Resource facade. loadTextTypefaces sends the typeface request through the inherited
 * subscribeNoDialog. The other methods start this package's file tasks: FileListTask runs on
 * THREAD_POOL_EXECUTOR, while BitmapDecodeTask and BitmapSaveTask run on the default serial
 * executor through execute(). Results come back through the supplied callbacks on the main thread.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;

import callback.BitmapResultCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class ResourceModel extends BaseModel {

    /*
     *加载字体
     * */
    public final void loadTextTypefaces(Context context, Map params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener observerListener) {
        subscribeNoDialog(context, ApiManager.getApiService().loadTextTypeface(params), observerListener, lifecycleProvider);
    }

    /*
     * 查找已经下载的字体
     * */
    public final void listLocalDirectories(File targetFile, List serList, LoadDataCallback callBack) {
        (new FileListTask(callBack, targetFile, serList)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The empty Void array given to execute is what the task's doInBackground casts back to
     * Void[].
     */
    public final void loadBitmap(String path, int width, int height, BitmapResultCallback callBack) {
        (new BitmapDecodeTask(path, width, height, callBack)).execute(new Void[0]);
    }

    public final void saveBitmapToGallery(Context context, Bitmap bitmap, String targetPath, BitmapResultCallback callBack) {
        (new BitmapSaveTask(context, bitmap, targetPath, callBack)).execute(new Void[0]);
    }
}
