/*
 * Sends the account-cancellation requests: submitting one, withdrawing it and querying its status.
 * Each method builds its call from the shared API service with the caller's parameter map. It
 * passes that call, with the listener and lifecycle transformer, to the inherited
 * subscribeNoDialog, so responses reach the caller only via the listener.
 */
package app.model;

import android.content.Context;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;

import java.util.HashMap;

public class CancellationModel extends BaseModel {

    public void submitCancellation(Context context, HashMap params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener listener) {
        // 订阅请求
        subscribeNoDialog(context, ApiManager.getApiService().userCancellation(params), listener, lifecycleProvider);
    }

    /**
     * Unlike the Kotlin-checked models, arguments here are not null-checked before they reach the
     * service.
     */
    public void cancelDeletionRequest(Context context, HashMap params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener listener) {
        // 订阅请求
        subscribeNoDialog(context, ApiManager.getApiService().cancelCancellation(params), listener, lifecycleProvider);
    }

    public void checkCancellationStatus(Context context, HashMap params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener listener) {
        // 订阅请求
        subscribeNoDialog(context, ApiManager.getApiService().checkCancellation(params), listener, lifecycleProvider);
    }
}
