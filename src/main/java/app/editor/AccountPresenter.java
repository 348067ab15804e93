/*
 * Presenter for the account-cancellation screen. Each of its three actions checks for a view,
 * opens a loading dialog, and asks CancellationModel to run a request tied to the view's lifecycle
 * binding. The listener checks the view again when the answer arrives, since the view may have
 * gone in the meantime. onError always shows a fixed failure string. onNext casts the result to
 * BaseResponse: when isResult is true it calls the matching success method on the view, otherwise
 * it shows the server's message.
 */
package app.editor;

import android.content.Context;

import com.briretra.baseproject.base.BaseResponse;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.exp.ExceptionHandle;
import com.briretra.pictureedit.R;

import app.contract.UnregisterPresenter;
import app.model.CancellationModel;

import java.util.HashMap;

public class AccountPresenter extends UnregisterPresenter {
    /**
     * One model per presenter; it performs the network calls for all three actions.
     */
    private CancellationModel repository = new CancellationModel();
    /**
     * Used to resolve the string resources for dialog titles and failure messages.
     */
    private Context context;

    public AccountPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void fetchAccountStatus(HashMap hashMap) {
        // Returning early skips the request altogether, which is required because the call below
        // reads bindLifecycle from the view.
        if (getView() == null) {
            return;
        }
        getView().showLoadingDialog(context.getString(R.string.dialog_title_nor_loading));
        repository.checkCancellationStatus(context, hashMap, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                // The view can be detached by the time the response arrives, so every callback
                // checks it again before touching it.
                if (getView() != null) {
                    getView().showError(context.getString(R.string.toast_net_request_fail));
                    getView().hideLoadingDialog();
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // A false isResult is a server-side refusal rather than a network error, so
                    // the server's own message is shown instead of the fixed failure text.
                    BaseResponse status = (BaseResponse) o;
                    if (status.isResult()) {
                        getView().showAccountStatus(status.getStatus(), status.getDeadline());
                    } else {
                        getView().showError(status.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void deleteAccount(HashMap hashMap) {
        if (getView() == null) {
            return;
        }

        // The dialog reuses the unregister button label as its title.
        getView().showLoadingDialog(context.getString(R.string.dialog_btn_unregister));
        repository.submitCancellation(context, hashMap, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().showError(context.getString(R.string.toast_account_del_fail));
                    getView().hideLoadingDialog();
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    BaseResponse status = (BaseResponse) o;
                    if (status.isResult()) {
                        // Only the deadline is forwarded here, unlike the status query, which also
                        // passes the status.
                        getView().onDeletionScheduled(status.getDeadline());
                    } else {
                        getView().showError(status.getMsg());
                    }
                }
            }
        });

    }

    @Override
    public void cancelAccountDeletion(HashMap hashMap) {
        if (getView() == null) {
            return;
        }
        getView().showLoadingDialog(context.getString(R.string.dialog_title_cancel_del));
        repository.cancelDeletionRequest(context, hashMap, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().showError(context.getString(R.string.toast_account_del_cancel_fail));
                    getView().hideLoadingDialog();
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    BaseResponse status = (BaseResponse) o;
                    if (status.isResult()) {
                        getView().onDeletionCancelled();
                    } else {
                        getView().showError(status.getMsg());
                    }
                }
            }
        });
    }
}
