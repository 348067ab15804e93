/*
 * Submits login parameters through UserModel and reports the outcome to a LoginView. A loading
 * dialog stays open while the request runs, and both callback paths close it before showing
 * anything.
 */
package app.editor

import android.content.Context
import app.model.UserModel
import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.bean.user.User
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener
import com.briretra.baseproject.network.exp.ExceptionHandle
import com.briretra.pictureedit.R
import app.contract.LoginBase
import app.contract.LoginView

class LoginPresenter(mContext: Context) : LoginBase() {
    private val context: Context
    private var model: UserModel

    /**
     * Every view access uses a safe call, so with no view attached the dialog and result calls are
     * skipped and the request runs without a lifecycle binding.
     */
    override fun login(map: HashMap<*, *>) {
        (getView() as LoginView?)?.showLoadingDialog(context.getString(R.string.login_loading))
        model.login(
            context,
            map,
            (getView() as LoginView?)?.bindLifecycle<Any>(),
            object : ObserverResponseListener<Any> {
                override fun onNext(o: Any) {
                    (getView() as LoginView?)?.hideLoadingDialog()
                    val result = o as BaseResponse<User>
                    // On success the response data is handed over as a User; otherwise the
                    // server's msg is shown.
                    if (result.isResult) {
                        (getView() as LoginView?)?.showLoginSuccess(result.data as User)
                    } else {
                        (getView() as LoginView?)?.showLoginMessage(result.msg)
                    }
                }

                // Network errors show a fixed failure string instead of a server message.
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    (getView() as LoginView?)?.hideLoadingDialog()
                    (getView() as LoginView?)?.showLoginMessage(context.getString(R.string.login_toast_fail))
                }

            })
    }

    init {
        model = UserModel()
        context = mContext
    }
}
