package contract;

/**
 * BitmapLoadPresenter's name for m6.BitmapPresenterBase.
 */
public abstract class BitmapPresenterBase extends m6.BitmapPresenterBase {
}
