package app.contract;

/**
 * MainActivity's presenter base.
 */
public abstract class HomeBase extends mvp.MainPresenter {
}
