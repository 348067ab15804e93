/*
 * Screen callbacks for a source list, or for the fallback list used in its place.
 */
package app.contract;

import com.briretra.baseproject.base.BaseView;

import java.util.List;

public interface SourceView extends BaseView {

    void showSources(List list);

    void showSourceFallback(List list);
}
