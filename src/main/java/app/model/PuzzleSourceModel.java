/*
 * Gets puzzle source data in two ways: a network request sent through the inherited
 * subscribeNoDialog, and a local scan that marks which listed sources already have a folder on
 * disk. The scan runs as a LocalSourceScanTask, whose callback receives onStart and then either
 * onComplete with the updated list or onFail.
 */
package app.model;

import android.content.Context;
import android.os.AsyncTask;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class PuzzleSourceModel extends BaseModel {
    public final void loadPuzzleSource2(Context context, Map params, io.reactivex.ObservableTransformer provider, ObserverResponseListener observerListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(observerListener, "observerListener");
        subscribeNoDialog(context, ApiManager.getApiService().loadPuzzleSource(params), observerListener, provider);
    }

    public final void scanLocalSources(File targetFile, List serList, LoadDataCallback callBack) {
        Intrinsics.checkNotNullParameter(targetFile, "targetFile");
        Intrinsics.checkNotNullParameter(serList, "serList");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // THREAD_POOL_EXECUTOR lets the scan run in parallel instead of waiting behind tasks
        // started with plain execute.
        new LocalSourceScanTask(callBack, targetFile, serList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
