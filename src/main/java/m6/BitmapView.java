/*
 * Default methods forward contract.BitmapView's two results to empty hooks that the screen may
 * override.
 */
package m6;

/**
 * FileManagerActivity's view: BitmapLoadPresenter's results (contract.BitmapView names) reach
 * the screen's names.
 */
public interface BitmapView extends contract.BitmapView {

    default void onOperationFinished(boolean success) {
    }

    default void onBatchFinished(boolean hasChanged, boolean success) {
    }

    @Override
    default void onBitmapsProcessed(Boolean result) {
        onOperationFinished(result);
    }

    /**
     * result is unboxed into a boolean, so it must not be null; the move flag arrives as
     * hasChanged.
     */
    @Override
    default void onBitmapsExported(boolean move, Boolean result) {
        onBatchFinished(move, result);
    }
}
