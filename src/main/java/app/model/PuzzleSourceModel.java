package app.model;

import android.content.Context;
import android.os.AsyncTask;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;

import eb.j_2;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class PuzzleSourceModel extends BaseModel {
    /**
     * Requests run without a progress dialog; provider is passed on unchanged.
     */
    public final void loadPuzzleSource2(Context context, Map params, w9.g_2 provider, ObserverResponseListener observerListener) {
        j_2.e(context, "context");
        j_2.e(params, "params");
        j_2.e(observerListener, "observerListener");
        subscribeNoDialog(context, ApiManager.getApiService().loadPuzzleSource(params), observerListener, provider);
    }

    public final void scanLocalSources(File targetFile, List serList, LoadDataCallback callBack) {
        j_2.e(targetFile, "targetFile");
        j_2.e(serList, "serList");
        j_2.e(callBack, "callBack");
        // Uses the thread pool executor, not execute(), so this scan can run alongside other
        // AsyncTasks instead of queuing behind them on the serial executor.
        new LocalSourceScanTask(callBack, targetFile, serList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
