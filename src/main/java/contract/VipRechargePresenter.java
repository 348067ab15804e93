/*
 * Presenter contract for VipRechargeView: subclasses load VIP and user info and create orders from
 * string parameter maps.
 */
package contract;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;

public abstract class VipRechargePresenter extends BasePresenter<VipRechargeView> {
    public abstract void loadVipInfo(HashMap<String, String> map);

    public abstract void loadUserInfo(HashMap<String, String> map);

    public abstract void createOrder(HashMap<String, String> map);
}
