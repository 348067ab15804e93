/*
 * Presenter contract for HomeView: subclasses load discover data and user info from a string
 * parameter map.
 */
package contract;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;

public abstract class HomeBasePresenter extends BasePresenter<HomeView> {
    public abstract void loadDiscover(HashMap<String, String> map);

    public abstract void loadUserInfo(HashMap<String, String> map);
}
