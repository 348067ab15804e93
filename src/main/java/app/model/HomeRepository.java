/*
 * Sends the home screen's two server requests through the shared API service without a progress
 * dialog. Each request is bound to the caller's lifecycle transformer, and its result goes to the
 * given listener.
 */
package app.model;

import android.content.Context;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * 主页面仓库：发现列表与用户信息
 */
public final class HomeRepository extends BaseModel {

    public void requestDiscover(Context context, Map params, ObservableTransformer lifecycle, ObserverResponseListener listener) {
        // subscribeNoDialog takes the listener before the lifecycle, the reverse of this method's
        // argument order.
        subscribeNoDialog(context, ApiManager.getApiService().getDiscoverInfo(params), listener, lifecycle);
    }

    public void requestUserInfo(Context context, Map params, ObservableTransformer lifecycle, ObserverResponseListener listener) {
        subscribeNoDialog(context, ApiManager.getApiService().loadUserInfo(params), listener, lifecycle);
    }
}
