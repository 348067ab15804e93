package contract;

import java.util.List;

/**
 * View of the source lists: the presenter's names reach the screen's.
 */
public interface SourceView extends app.contract.SourceView {

    default void onSourcesLoaded(List list) {
    }

    default void addSources(List list) {
    }

    default void showList(List list) {
    }

    default void onDataLoaded(List list) {
    }

    @Override
    default void showSources(List list) {
        onSourcesLoaded(list);
    }

    @Override
    default void showSourceFallback(List list) {
        onSourcesLoaded(list);
    }
}
