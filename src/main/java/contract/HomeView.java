/*
 * Three presenter callbacks forward to abstract hooks the screen must implement. Sorts, banners,
 * messages and version results end in empty defaults.
 */
package contract;

import com.briretra.baseproject.bean.Version;
import com.briretra.baseproject.bean.ad.AdSorts;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.bean.user.User;

import java.util.List;

/**
 * WelcomeActivity's view: the presenter's names reach the screen's.
 */
public interface HomeView extends app.contract.HomeView {
    void onUserLoaded(User user);

    void onAdConfigLoaded(DiscoverData data);

    void onAdTimeout();

    @Override
    default void showUserInfo(User user) {
        onUserLoaded(user);
    }

    /**
     * Discover data reaches the screen as its ad configuration.
     */
    @Override
    default void showDiscover(DiscoverData data) {
        onAdConfigLoaded(data);
    }

    /**
     * Any load failure from the presenter is reported to the screen as onAdTimeout.
     */
    @Override
    default void showLoadFailed() {
        onAdTimeout();
    }

    @Override
    default void showSorts(List<AdSorts> sorts) {
    }

    @Override
    default void showBanners(List<Object> banners) {
    }

    @Override
    default void showMessage(String msg) {
    }

    @Override
    default void showVersionError(String msg) {
    }

    @Override
    default void showVersion(Version version) {
    }
}
