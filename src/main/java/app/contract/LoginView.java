/*
 * Screen callbacks for a login attempt: the signed-in user on success, otherwise a message to
 * show.
 */
package app.contract;

import com.briretra.baseproject.base.BaseView;
import com.briretra.baseproject.bean.user.User;

/**
 * What LoginPresenter tells its screen.
 */
public interface LoginView extends BaseView {
    void showLoginSuccess(User user);

    void showLoginMessage(String msg);
}
