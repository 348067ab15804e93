package app.contract;

/**
 * SettingsPresenter's base: the same presenter as contract.ISettingsPresenter.
 */
public abstract class SettingsPresenterBase extends contract.ISettingsPresenter {
}
