/*
 * Three composite defaults each call two screen hooks, and onDeletionCancelled calls one. Every
 * hook is an empty default.
 */
package contract;

import com.briretra.baseproject.base.BaseView;

/**
 * Account deletion view, shown by HomeFragment and UnregisterActivity: the presenter's names
 * reach whichever of the screens' methods is implemented.
 */
public interface UnregisterView extends BaseView {
    /**
     * An error reaches onFetchError first and then showToast, so a screen that overrides both
     * handles it twice.
     */
    default void showError(String msg) {
        onFetchError(msg);
        showToast(msg);
    }

    /**
     * Both hooks get status and deadline unchanged; onAccountStatusChanged names the second one
     * timestamp.
     */
    default void showAccountStatus(String status, String deadline) {
        onAccountStatusChanged(status, deadline);
        onDeleteStatus(status, deadline);
    }

    /**
     * Scheduling reports success first, then the deadline.
     */
    default void onDeletionScheduled(String deadline) {
        onDeleteSuccess();
        onDeletionTimeLoaded(deadline);
    }

    default void onDeletionCancelled() {
        onUnregisterSuccess();
    }

    default void onFetchError(String msg) {
    }

    default void showToast(String msg) {
    }

    default void onAccountStatusChanged(String status, String timestamp) {
    }

    default void onDeleteStatus(String status, String deadline) {
    }

    default void onDeleteSuccess() {
    }

    default void onDeleteError(String msg) {
    }

    default void onDeletionTimeLoaded(String deadline) {
    }

    default void onUnregisterSuccess() {
    }
}
