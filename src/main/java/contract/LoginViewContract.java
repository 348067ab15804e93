/*
 * Two abstract hooks, showToast and onUserReceived, receive the login presenter's success and
 * message callbacks.
 */
package contract;

import com.briretra.baseproject.bean.user.User;

/**
 * LoginActivity's view: the presenter's names reach the screen's.
 */
public interface LoginViewContract extends app.contract.LoginView {
    void showToast(String toast);

    void onUserReceived(User user);

    @Override
    default void showLoginSuccess(User user) {
        onUserReceived(user);
    }

    /**
     * Login messages appear on screen as a toast.
     */
    @Override
    default void showLoginMessage(String msg) {
        showToast(msg);
    }
}
