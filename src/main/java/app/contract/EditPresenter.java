package app.contract;

/**
 * ResourcePresenter's name for the editor presenter, m6.EditPresenter.
 */
public abstract class EditPresenter extends contract.EditPresenter {
}
