/*
 * Callbacks a home presenter uses to hand results to its screen: ad orders, discover data,
 * banners, the version check or its error, user info, messages and a load failure.
 */
package app.contract;

import com.briretra.baseproject.base.BaseView;
import com.briretra.baseproject.bean.Version;
import com.briretra.baseproject.bean.ad.AdSorts;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.bean.user.User;

import java.util.List;

/**
 * What HomePresenter and HomePresenter2 tell their screen.
 */
public interface HomeView extends BaseView {
    void showSorts(List<AdSorts> sorts);

    void showDiscover(DiscoverData data);

    void showBanners(List<Object> banners);

    void showMessage(String msg);

    void showVersionError(String msg);

    void showVersion(Version version);

    void showLoadFailed();

    void showUserInfo(User user);
}
