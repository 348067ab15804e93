/*
 * Four stateless request methods: ad sorts, discover info, banners and version. Each builds the
 * matching call on ApiManager's service from the params map. It then passes that call, with the
 * listener and lifecycle transformer, to the inherited subscribeNoDialog. Because no state is
 * shared, the calls may be made in any order.
 */
package app.model;

import android.content.Context;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;

import java.util.Map;

public final class DiscoverModel extends BaseModel {

    public final void loadAdSorts2(Context context, Map params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener observerListener) {
        subscribeNoDialog(context, ApiManager.getApiService().loadAdSorts(params), observerListener, lifecycleProvider);
    }

    public final void loadDiscoverInfo(Context context, Map params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener observerListener) {
        this.subscribeNoDialog(context, ApiManager.getApiService().getDiscoverInfo(params), observerListener, lifecycleProvider);
    }

    public final void loadBanners(Context context, Map params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener observerListener) {
        this.subscribeNoDialog(context, ApiManager.getApiService().loadBannerList(params), observerListener, lifecycleProvider);
    }

    public final void loadVersion(Context context, Map params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener observerListener) {
        this.subscribeNoDialog(context, ApiManager.getApiService().getVersion(params), observerListener, lifecycleProvider);
    }

}
