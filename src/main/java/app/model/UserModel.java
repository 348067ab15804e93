/*
 * Sends the login request. login builds ApiManager's userLogin call from the params map and passes
 * it, with the listener and lifecycle transformer, to the inherited subscribeNoDialog.
 */
package app.model;

import android.content.Context;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;

import java.util.Map;

public final class UserModel extends BaseModel {
    public final void login(Context context, Map params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener observerListener) {
        subscribeNoDialog(context, ApiManager.getApiService().userLogin(params), observerListener, lifecycleProvider);
    }

}
