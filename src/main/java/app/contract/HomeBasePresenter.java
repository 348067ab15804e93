package app.contract;

/**
 * WelcomeActivity's presenter base.
 */
public abstract class HomeBasePresenter extends contract.HomeBasePresenter {
}
