/*
 * Sends the phone-binding and nickname requests through AccountBindingModel, tied to the view's
 * lifecycle. Each callback re-checks the view, hides the dialog, then passes on either the
 * response or a fixed network-failure message.
 */
package presenter;

import android.content.Context;

import com.briretra.baseproject.base.BaseResponse;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.exp.ExceptionHandle;
import com.briretra.baseproject.utils.Base64Util;
import com.briretra.pictureedit.R;

import app.model.AccountBindingModel;
import contract.UserInfoPresenter;

import java.util.HashMap;

/**
 * Phone binding and nickname change for UserInfoActivity. The loading dialog the screen opened is
 * hidden on every outcome.
 */
public class UserInfoPresenterImpl extends UserInfoPresenter {
    private final AccountBindingModel model = new AccountBindingModel();
    private final Context context;

    public UserInfoPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void bindMobile(HashMap map) {
        // Without a view there is no lifecycle to bind and no dialog to hide, so the request is
        // not sent.
        if (getView() == null) {
            return;
        }
        // The phone travels Base64-encoded as "key"; the screen gets it back in plain form.
        final String mobile = Base64Util.decodeStr((String) map.get("key"));
        // mobile is decoded before the call, so the callback can report it without reading the map
        // again.
        model.bindPhone(context, map, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // The view can detach while the request runs, hence the second null check.
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // The response is cast to BaseResponse, which the model must deliver.
                    getView().onMobileUpdated((BaseResponse) o, mobile);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // The error's detail is dropped; the screen always sees the same failure text.
                    getView().showMessage(context.getString(R.string.toast_net_request_fail));
                }
            }
        });
    }

    @Override
    public void updateUserInfo(HashMap map) {
        if (getView() == null) {
            return;
        }
        model.updateUserInfo(context, map, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // Same cast as in bindMobile; no phone number is passed here.
                    getView().onNicknameUpdated((BaseResponse) o);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showMessage(context.getString(R.string.toast_net_request_fail));
                }
            }
        });
    }
}
