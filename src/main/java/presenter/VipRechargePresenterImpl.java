/*
 * Runs the VIP screen's three server calls through BaseModel.subscribeNoDialog and hands the
 * results back to the attached view, passing the view's bindLifecycle() value with each request.
 * Every public method returns at once when no view is attached. Each callback checks the view
 * again, because it may have detached while the request was in flight. The package-info and order
 * calls share one error path that hides the loading dialog and shows the network-failure toast.
 * The user-info call instead reports a null user both on error and when the response's result flag
 * is false.
 */
package presenter;

import android.content.Context;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.base.BaseResponse;
import com.briretra.baseproject.bean.order.OrderRootBean;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.bean.vip.VipRootBean;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.exp.ExceptionHandle;
import com.briretra.baseproject.network.retrofit.ApiManager;
import com.briretra.pictureedit.R;

import contract.VipRechargePresenter;

import java.util.HashMap;

/**
 * VIP page requests: the packages and pay ways, the user's current VIP state and the order for a
 * payment. The loading dialog is hidden on every outcome.
 */
public class VipRechargePresenterImpl extends VipRechargePresenter {
    /**
     * One model instance serves all three requests for the life of the presenter.
     */
    private final BaseModel model = new BaseModel();
    private final Context context;

    public VipRechargePresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadVipInfo(HashMap<String, String> map) {
        if (getView() == null) {
            return;
        }
        model.subscribeNoDialog(context, ApiManager.getApiService().loadVipRuleInfo(map), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // The response is cast to VipRootBean with no check, so loadVipRuleInfo must
                    // emit that type or this throws ClassCastException.
                    getView().onVipInfoLoaded((VipRootBean) o);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                showFailure();
            }
        }, getView().bindLifecycle());
    }

    @Override
    public void loadUserInfo(HashMap<String, String> map) {
        if (getView() == null) {
            return;
        }
        model.subscribeNoDialog(context, ApiManager.getApiService().loadUserInfo(map), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    // The view gets the user only when the result flag is true; a false flag is
                    // reported the same way as a failed request, as null.
                    BaseResponse<User> response = (BaseResponse<User>) o;
                    getView().onUserInfoLoaded(response.isResult() ? response.getData() : null);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().onUserInfoLoaded(null);
                }
            }
        }, getView().bindLifecycle());
    }

    @Override
    public void createOrder(HashMap<String, String> map) {
        if (getView() == null) {
            return;
        }
        model.subscribeNoDialog(context, ApiManager.getApiService().loadVipPayInfo(map), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // The response is cast to OrderRootBean with no check, so loadVipPayInfo must
                    // emit that type.
                    getView().onOrderCreated((OrderRootBean) o);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                showFailure();
            }
        }, getView().bindLifecycle());
    }

    /**
     * This is the shared error path of loadVipInfo and createOrder. It checks the view because the
     * error can arrive after the view has detached.
     */
    private void showFailure() {
        if (getView() != null) {
            getView().hideLoadingDialog();
            getView().showMessage(context.getString(R.string.toast_net_request_fail));
        }
    }
}
