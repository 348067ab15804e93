/*
 * Entry points for cover data. listLocalCovers matches already-downloaded cover files against a
 * server list on the shared thread pool. loadCoverList2 passes the cover-list API observable, the
 * listener and the lifecycle transformer to the inherited subscribeNoDialog.
 */
package app.model;

import android.content.Context;
import android.os.AsyncTask;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class CoverModel extends BaseModel {
    /*
     * 查询已下载的图片
     * */
    public final void listLocalCovers(File targetFile, List serList, LoadDataCallback callBack) {
        (new CoverFileListTask(callBack, targetFile, serList)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /*
     * 加载封面专用
     * */
    public final void loadCoverList2(Context context, Map params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener observerListener) {
        subscribeNoDialog(context, ApiManager.getApiService().loadCoverList(params), observerListener, lifecycleProvider);
    }

}
