/*
 * Sends the account-binding requests, one to bind a phone number and one to change user details.
 * Each method builds its call from the shared API service using the caller's parameter map. It
 * then passes that call, with the listener and lifecycle transformer, to the inherited
 * subscribeNoDialog, so the result reaches the caller only through that listener.
 */
package app.model;

import android.content.Context;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;

import java.util.HashMap;

// 账号绑定Model类，用于绑定手机号和修改用户信息
public class AccountBindingModel extends BaseModel {

    public void bindPhone(Context context, HashMap params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener listener) {
        // 订阅请求
        subscribeNoDialog(context, ApiManager.getApiService().bindMobile(params), listener, lifecycleProvider);
    }

    /**
     * The map goes to the service as given; no keys are added and nothing is checked here.
     */
    public void updateUserInfo(Context context, HashMap params, io.reactivex.ObservableTransformer lifecycleProvider, ObserverResponseListener listener) {
        // 订阅请求
        subscribeNoDialog(context, ApiManager.getApiService().modifyUserInfo(params), listener, lifecycleProvider);
    }
}
