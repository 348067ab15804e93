package app.contract;

import com.briretra.baseproject.base.BaseView;

import java.util.List;

/**
 * What CoverPresenter tells its screen: the matched cover list, or the fallback (server list or
 * null).
 */
public interface CoverView extends BaseView {
    void showCovers(List list);

    void showDefaultCovers(List list);
}
