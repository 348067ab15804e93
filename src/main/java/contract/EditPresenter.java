package contract;

/**
 * ImageEdit2Activity's name for the editor presenter, m6.EditPresenter.
 */
public abstract class EditPresenter extends m6.EditPresenter {
}
