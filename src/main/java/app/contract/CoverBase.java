package app.contract;

/**
 * CoverPresenter's base: the same presenter as contract.CoverSerPresenter.
 */
public abstract class CoverBase extends contract.CoverSerPresenter {
}
