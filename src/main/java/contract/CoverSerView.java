package contract;

import java.util.List;

import app.contract.CoverView;

/**
 * CoverSerActivity's view: the presenter's names reach the screen's. The fallback (server list,
 * or null after a failure) goes to showCovers, which handles null and empty lists.
 */
public interface CoverSerView extends CoverView {
    void showLocalCovers(List list);

    @Override
    default void showDefaultCovers(List list) {
        showCovers(list);
    }
}
