/*
 * Forwards HomeView's message and version-error calls to showToast and showWarning, and gives
 * empty defaults to sorts, load failure and user info, so a screen that ignores those need not
 * write them.
 */
package mvp;

import com.briretra.baseproject.bean.ad.AdSorts;
import com.briretra.baseproject.bean.user.User;

import java.util.List;

import app.contract.HomeView;

/**
 * MainActivity's view: the presenter's names reach the screen's.
 */
public interface MainView extends HomeView {
    void showToast(String toast);

    void showWarning(String toast);

    void showAlbumList(List<Object> data);

    @Override
    default void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    default void showVersionError(String msg) {
        showWarning(msg);
    }

    @Override
    default void showSorts(List<AdSorts> sorts) {
    }

    @Override
    default void showLoadFailed() {
    }

    @Override
    default void showUserInfo(User user) {
    }
}
