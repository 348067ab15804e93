/*
 * Declares four requests that MainActivity's presenter runs, each taking a parameter map, with
 * results reported through MainView.
 */
package mvp;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;

public abstract class MainPresenter extends BasePresenter<MainView> {
    public abstract void loadSorts(HashMap map);

    public abstract void loadDiscover(HashMap map);

    public abstract void loadBanners(HashMap map);

    public abstract void checkVersion(HashMap map);
}
