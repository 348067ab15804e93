/*
 * Presenter contract for LoginViewContract: subclasses log in with the given parameter map.
 */
package contract;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;

public abstract class LoginPresenterContract extends BasePresenter<LoginViewContract> {
    public abstract void login(HashMap map);
}
