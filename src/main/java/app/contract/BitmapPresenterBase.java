package app.contract;

/**
 * BitmapPresenter2's base: the same presenter as contract.BitmapPresenter.
 */
public abstract class BitmapPresenterBase extends contract.BitmapPresenter {
}
