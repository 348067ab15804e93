/*
 * One callback for each VipRechargePresenter request (VIP info, user info, created order), plus
 * showMessage for text.
 */
package contract;

import com.briretra.baseproject.base.BaseView;
import com.briretra.baseproject.bean.order.OrderRootBean;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.bean.vip.VipRootBean;

public interface VipRechargeView extends BaseView {
    void onVipInfoLoaded(VipRootBean result);

    void onUserInfoLoaded(User user);

    void onOrderCreated(OrderRootBean result);

    void showMessage(String msg);
}
