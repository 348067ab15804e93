package app.contract;

/**
 * LoginPresenter's base.
 */
public abstract class LoginBase extends contract.LoginPresenterContract {
}
