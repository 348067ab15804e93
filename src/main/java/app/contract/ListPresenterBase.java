package app.contract;

/**
 * ListPresenter's base: the same presenter as m6.PuzzlePresenter.
 */
public abstract class ListPresenterBase extends m6.PuzzlePresenter {
}
