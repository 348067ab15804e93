/*
 * Presenter contract for UserInfoView: subclasses bind a mobile number and update user info from
 * parameter maps.
 */
package contract;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;

public abstract class UserInfoPresenter extends BasePresenter<UserInfoView> {
    public abstract void bindMobile(HashMap map);

    public abstract void updateUserInfo(HashMap map);
}
