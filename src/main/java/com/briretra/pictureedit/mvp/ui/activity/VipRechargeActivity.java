/*
 * Runs the membership recharge screen. initDatas builds the privilege, package and payment-way
 * lists, asks the presenter for the VIP configuration, and bindVipData fills those lists when
 * onVipInfoLoaded reports success. selectVipOption writes the price, packageKey and payType
 * fields, which submitPay and requestOrder send to createOrder. onOrderCreated then launches the
 * chosen payment and sets awaitingPayResult. Results come back through the handler, onNewIntent
 * and EventBus messages, and a resume with awaitingPayResult set reloads user info. The
 * navigatingAway and inBackground flags are shared with backgroundCheckTask, which decides after
 * onPause whether to show the background tip.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.base.popuwindow.BasePopWindow;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.bean.order.OrderRootBean;
import com.briretra.baseproject.bean.pay.AuthResult;
import com.briretra.baseproject.bean.pay.PayRechargeWay;
import com.briretra.baseproject.bean.pay.PayResult;
import com.briretra.baseproject.bean.pay.PrivilegeInfo;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.bean.user.VipInfo;
import com.briretra.baseproject.bean.vip.VipOptionMemu;
import com.briretra.baseproject.bean.vip.VipRootBean;
import com.briretra.baseproject.utils.AppManager;
import com.briretra.baseproject.utils.AppUtil;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.TimeUtils;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.MyClickText;
import com.briretra.baseproject.widgets.ReboundHorizontalScrollView;
import com.briretra.baseproject.widgets.ReboundScrollView;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.app.MyApplication;
import com.briretra.pictureedit.mvp.ui.adapter.PayTypeAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.VipPayAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.VipPrivilegeAdapter;
import com.briretra.pictureedit.utils.PayUtil;

import app.dialog.VipOutDialog;
import presenter.VipRechargePresenterImpl;

import popup.RulePopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import contract.VipRechargePresenter;
import contract.VipRechargeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.ObservableTransformer;

/**
 * 会员充值页面。
 * 展示会员特权、会员套餐列表和支付方式（微信/支付宝/QQ），并处理支付结果。
 */
public class VipRechargeActivity extends MvpBaseActivity<VipRechargeView, VipRechargePresenter> implements VipRechargeView {

    // ==================== 控件绑定 ====================

    /** 标题栏布局 */
    @BindView(R.id.top_bar_layout)
    RelativeLayout mTopLayout;
    /** 标题栏下的分割线 */
    @BindView(R.id.top_line)
    View mTopLine;
    /** 标题栏返回按钮 */
    @BindView(R.id.top_left_view)
    ImageView mTopLeftView;
    /** 标题栏居中标题文案 */
    @BindView(R.id.top_title_text)
    TextView mTopTitleText;
    /** 标题栏右侧客服文案 */
    @BindView(R.id.top_right_text_thr)
    TextView mTopSer;
    /** 标题栏右侧入口（跳转在线客服页） */
    @BindView(R.id.top_vip_layout)
    LinearLayout mTopVipLayout;
    @BindView(R.id.vip_question_layout)
    LinearLayout mVipQuestionLayout;
    @BindView(R.id.record_support_internal)
    TextView mRecordInternal;
    /** 提交支付按钮 */
    @BindView(R.id.vip_submit_pay)
    TextView mSubmitPay;
    /**
     * Hidden again on every onResume, and made visible by backgroundCheckTask when the page leaves
     * the foreground while navigatingAway is false.
     */
    @BindView(R.id.jack_tips)
    TextView mJackTips;
    /** 主体内容布局（数据加载后可见） */
    @BindView(R.id.vip_content_layout)
    LinearLayout mContentLayout;
    /** 顶部特权标题文字（含特权数量） */
    @BindView(R.id.vip_privilege)
    TextView mPrivilegeText;
    /** 特权名称横向列表 */
    @BindView(R.id.privilege_list)
    RecyclerView mPrivilegeList;
    /** VIP 套餐横向列表 */
    @BindView(R.id.vip_pay_list)
    RecyclerView mVipSunList;
    /** 支付区域布局（数据加载后可见） */
    @BindView(R.id.vip_pay_layout)
    LinearLayout mVipPayLayout;
    /** 支付宝支付方式图标 */
    @BindView(R.id.pay_icon)
    ImageView mPayIconZfb;
    /** 支付宝支付方式名称文字 */
    @BindView(R.id.pay_type_name)
    TextView mPayZfbName;
    /** 支付说明问号图标 */
    @BindView(R.id.vip_pay_rule)
    ImageView mVipRule;
    /** 支付价格文字 */
    @BindView(R.id.vip_pay_info)
    TextView mVipPayInfo;
    /** 支付宝协议文字 */
    @BindView(R.id.pay_agreement)
    TextView mAgreementZfb;
    /**
     * A click on this text opens a statement page in WebViewActivity through onViewClicked, after
     * setting navigatingAway.
     */
    @BindView(R.id.month_deal_privacy)
    TextView mAppPrivacy;
    /**
     * Opens a statement page on click, and selectVipOption hides it on every package selection.
     */
    @BindView(R.id.month_deal_rule)
    TextView mMonthDealRule;
    /**
     * Opens a statement page on click through onViewClicked, with navigatingAway set first.
     */
    @BindView(R.id.month_deal_vip)
    TextView mMonthDealVip;
    /** 标题栏右侧客服入口图标 */
    @BindView(R.id.top_vip_server)
    ImageView mVipSerView;
    /** 用户头像 */
    @BindView(R.id.vip_avatar)
    ImageView mAvatarView;
    /** 用户昵称 */
    @BindView(R.id.vip_name)
    TextView mUserName;
    /** 会员到期时间 */
    @BindView(R.id.vip_expire)
    TextView mVipExpire;
    /** 折扣差价文字 */
    @BindView(R.id.vip_discount)
    TextView mVipDiscount;
    @BindView(R.id.vip_discount_type)
    TextView mDiscountType;
    /** 自动续费勾选图标 */
    @BindView(R.id.month_deal_view)
    ImageView mMonthDealView;
    @BindView(R.id.vip_content_root_layout)
    ReboundScrollView mReboundScrollView;
    @BindView(R.id.vip_pay_scroll_layout)
    ReboundHorizontalScrollView mPayScrollLayou;
    /**
     * Made visible by selectVipOption each time a package is chosen.
     */
    @BindView(R.id.vip_pay_line)
    View mPayLine;
    /**
     * Hidden by selectVipOption on every package selection.
     */
    @BindView(R.id.pay_type_continuity_layout)
    ConstraintLayout mContinuityLayout;
    /**
     * Hidden by selectVipOption on every package selection, together with the continuity layout.
     */
    @BindView(R.id.vip_pay_month_rule_layout)
    LinearLayout mPayRuleLayout;
    /**
     * Holds the auto-renew rule text, formatted in bindVipData with discountPrice taken from the
     * key-13 package.
     */
    @BindView(R.id.vip_pay_month_rule_toast)
    TextView mPayMonthToast;
    /**
     * A click toggles monthDealAgreed and swaps the checkbox icon in mMonthDealView.
     */
    @BindView(R.id.month_deal_layout)
    LinearLayout mMonthDealLayout;
    /**
     * Made visible whenever a package is selected.
     */
    @BindView(R.id.vip_pay_line_white)
    View mPayLineWhite;
    /**
     * Hidden whenever a package is selected.
     */
    @BindView(R.id.vip_pay_line_white_top)
    View mPayLineWhiteTop;
    /**
     * Vertical list of payment ways, filled from the server's payRechargeWay list in bindVipData.
     */
    @BindView(R.id.vip_pay_type_list)
    RecyclerView mVipPayTypeList;

    // ==================== 适配器 ====================

    /** 特权名称适配器 */
    private VipPrivilegeAdapter privilegeAdapter;
    /** VIP 套餐适配器 */
    private VipPayAdapter vipPayAdapter;
    /** 支付方式适配器 */
    private PayTypeAdapter payTypeAdapter;

    // ==================== 数据源 ====================

    /** 特权列表数据源 */
    private List<PrivilegeInfo> privilegeItems;
    /** VIP 套餐列表数据源 */
    private List<VipOptionMemu> vipPayList;
    /** 支付方式列表数据源 */
    private List<PayRechargeWay> payWayList;

    // ==================== 支付方式标识 ====================

    /** 微信支付类型标识 */
    private final String wechatPayType = "1";
    /** 支付宝支付类型标识 */
    private final String aliPayType = "2";
    /** QQ 支付类型标识 */
    private final String qqPayType = "3";

    // ==================== 支付相关状态 ====================

    /** 当前选中的套餐价格 */
    private String price = "0";
    /** 当前选中的套餐 key */
    private String packageKey = "0";
    /** 当前选中的支付方式，默认为微信支付 */
    private String payType = "1";
    /** 最近选择的支付方式，切换套餐时恢复 */
    private String defaultPayType = "1";
    /** 在线客服 URL（可由 DiscoverData 覆盖） */
    private String serviceUrl = "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/8";
    /** 客服 QQ */
    private String serviceQq;

    /** 列表点击选中的套餐 key */
    private int selectedMemuKey = 1;
    /** 从 Intent 传入的来源标识 */
    private int actContent = 0;
    /** 当前展示的套餐 key */
    private int currentPackageKey = 1;
    /** key 为 13 的套餐折后价，用于自动续费说明文案 */
    private float discountPrice;

    /** 会员根节点数据（含特权、套餐、支付方式） */
    private VipRootBean vipRootBean;
    /** 支付重试弹窗 */
    private VipOutDialog privilegeDialog;

    // ==================== 页面生命周期状态 ====================

    /** 是否正在请求支付 */
    private boolean payRequesting = false;
    private boolean initialized = false;
    /** 当前用户的 VIP 到期时间 */
    private long vipEndTime = 0L;

    /**
     * 进入 VIP 充值页面。
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // No extras are attached, so initViews reads act_content as its default of 0.
        Intent intent = new Intent(context, VipRechargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * The first option is marked clicked and passed to selectVipOption before the list reaches the
     * adapter, so price and packageKey describe a package even if the user never taps one. A null
     * or empty list returns early and leaves price and packageKey at "0".
     */
    private void showVipOptions(List<VipOptionMemu> options) {
        if (options == null || options.size() <= 0) {
            return;
        } else {
            options.get(0).setClicked(true);
            selectVipOption(options.get(0));
            vipPayAdapter.addData(options);
        }
    }

    /**
     * Posts EventMessage(32) before finishing so subscribers hear of the exit. Both the title back
     * button and the hardware back key route here.
     */
    private void exitPage() {
        EventBus.getDefault().post(new EventMessage(32));
        finish();
    }

    /**
     * Makes only the target substring of the agreement text clickable. If the target is absent,
     * indexOf gives -1, setSpan throws, and the catch leaves the view showing its layout text.
     */
    private void setupAgreement() {
        try {
            String fullText = getString(R.string.vip_info_zfb_agreement);
            String target = getString(R.string.vip_info_agreement);
            int startIndex = fullText.indexOf(target);
            SpannableString spanText = new SpannableString(fullText);
            spanText.setSpan(new MyClickText(this, new MyClickText.OnTextClickListener() {
                @Override
                public void onTextClick() {
                    // Set before leaving so that backgroundCheckTask, which is queued by onPause,
                    // does not show the background tip for this in-app navigation.
                    VipRechargeActivity.this.navigatingAway = true;
                    WebViewActivity.startWithUrl(VipRechargeActivity.this, "https://render.alipay.com/p/yuyan/180020010001196791/preview.html?agreementId=AG00000051");
                }
            }), startIndex, startIndex + target.length(), 33);
            mAgreementZfb.setText(spanText);
            // Without LinkMovementMethod the ClickableSpan would draw but would not receive taps.
            mAgreementZfb.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initStatusBar() {
        // White status bar with dark icons; fitsSystemWindows keeps the content below it.
        ImmersionBar.with(this).statusBarColor(R.color.color_white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    /**
     * Registers this activity with EventBus, matched by unregisterEventBus in onDestroy. The
     * content and pay layouts stay hidden until bindVipData makes them visible after a successful
     * load.
     */
    private void initViews() {
        registerEventBus(this);
        mTopTitleText.setVisibility(View.VISIBLE);
        mTopLeftView.setVisibility(View.VISIBLE);
        mTopVipLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mVipPayLayout.setVisibility(View.GONE);
        mTopLine.setVisibility(View.GONE);
        mTopLeftView.setImageResource(R.drawable.icon_back_white);
        mTopTitleText.setText(getString(R.string.vip_title));
        mTopLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_trance));
        actContent = getIntent().getIntExtra("act_content", 0);
        // The three lists sit inside the outer scroll view, so they give up nested scrolling and
        // move with it instead of consuming the gesture.
        mPrivilegeList.setNestedScrollingEnabled(false);
        mVipSunList.setNestedScrollingEnabled(false);
        mVipPayTypeList.setNestedScrollingEnabled(false);
        initHeader();
        setupAgreement();
        // 有配置时使用服务端下发的客服地址
        DiscoverData data = AppSettings.getInstance().getDiscoverData();
        // The default serviceUrl stays unless discover data and its qq block are both present.
        if (data != null && data.getQq() != null) {
            serviceUrl = data.getQq().getService_53kf();
        }
    }

    /** 主线程 Handler，用于延迟执行和支付宝回调分发 */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // In both branches msg.obj must be a Map<String, String>; what 1 carries a payment
            // result and what 2 an auth result.
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogUtil.e("resultInfo===" + payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" calls onPaySucceeded. "6001" shows the cancel toast, and any
                    // other status shows the failure toast; both of these open the retry dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySucceeded();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.s(getString(R.string.toast_coin_pay_cancel));
                        } else {
                            ToastUtil.s(getString(R.string.toast_coin_pay_fail));
                        }
                        showRetryDialog();
                    }

                    break;
                }
                case 2: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Counts as success only when the status is "9000" and the result code is
                    // "200" together; any other mix shows the failure toast with the auth code.
                    if (!TextUtils.equals(authResult.getResultStatus(), "9000") || !TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.s("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        ToastUtil.s("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
            }
            // Returning false lets Handler also call its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    /**
     * 请求 VIP 信息。
     * 向服务端查询会员特权、套餐及支付方式配置。
     */
    private void requestVipInfo() {
        // A user id of "-1" means not logged in. The method returns before any request, so the
        // content layouts stay hidden.
        String uid = AppSettings.getInstance().getUserId();
        if (uid.equals("-1")) {
            ToastUtil.s(getString(R.string.coin_unlogin_toast));
            return;
        }
        String channel = AppSettings.getInstance().getChannel(this);
        HashMap<String, String> params = new HashMap<>();
        // The same target, version and channel parameters are sent by refreshVipInfo and
        // requestOrder.
        params.put("target", "a_tpbjds");
        params.put("current_version", appVersion);
        params.put("member_id", uid);
        params.put("channel", channel);
        getPresenter().loadVipInfo(params);

        // The loading dialog is shown only after the request has been issued; onVipInfoLoaded
        // handles the reply.
        showLoadingDialog(getString(R.string.dialog_title_info_load));
    }

    /**
     * 服务端响应后绑定 VIP 数据到 UI。
     * 填充特权列表、VIP 套餐选项、价格提示和支付方式默认值。
     *
     * @param root 服务端返回的 VIP 根节点
     */
    private void bindVipData(VipRootBean root) {
        // Kept in a field and read again later in the method for the title and other values.
        vipRootBean = root;
        serviceQq = vipRootBean.getServiceQQ();

        // 特权列表
        List<PrivilegeInfo> privilegeInfo = vipRootBean.getPrivilegeInfo();
        // The loop does not break, so remove ends on the last matching index and only that one
        // entry is removed. The list is changed in place, and highlightTitleNumber lowers the
        // title's count by one under the same API condition.
        if (Build.VERSION.SDK_INT < 29) {
            int remove = -1;
            for (int i = 0; i < privilegeInfo.size(); i++) {
                PrivilegeInfo item = privilegeInfo.get(i);
                if ("内部录音".equals(item.getName())) {
                    remove = i;
                }
            }
            if (remove != -1) {
                //Android 10以下去掉内部录音
                privilegeInfo.remove(remove);
            }
        }
        privilegeAdapter.addData(privilegeInfo);

        // VIP 套餐和支付方式
        List<VipOptionMemu> vipOptionMenu = vipRootBean.getVipOptionMenu();
        List<PayRechargeWay> payRechargeWay = vipRootBean.getPayRechargeWay();

        //设置优惠补差图标
        vipPayAdapter.setImageUrl(vipRootBean.getEmptyDiscountIcon());
        // Takes the first option with key 13. If there is none, discountPrice keeps its earlier
        // value, which is 0 on the first load.
        for (VipOptionMemu item : vipOptionMenu) {
            if (item.getKey() == 13) {
                discountPrice = item.getDiscount_price();
                break;
            }
        }
        //月度自动续费说明
        String toast = getString(R.string.vip_info_pay_rule, TextUtil.changePrice(discountPrice));
        mPayMonthToast.setText(toast);
        showVipOptions(vipOptionMenu);
        // showVipOptions has just run selectVipOption, which set payType from the old
        // defaultPayType. Here both fields are replaced with the first server payment way, so that
        // way becomes the active choice.
        if (payRechargeWay != null && payRechargeWay.size() > 0) {
            payRechargeWay.get(0).setClicked(true);
            payType = payRechargeWay.get(0).getPay_type();
            defaultPayType = payType;
            for (PayRechargeWay item : payRechargeWay) {
                // Only the first Alipay entry ("2") fills the separate icon and name views.
                if (aliPayType.equals(item.getPay_type())) {
                    MyImageLoader.loadHomeImage(item.getIcon(), mPayIconZfb);
                    mPayZfbName.setText(item.getPay_name());
                    break;
                }
            }
        }

        payTypeAdapter.addData(payRechargeWay);
        // The only place the content and pay layouts become visible, so a failed load leaves the
        // page empty.
        mContentLayout.setVisibility(View.VISIBLE);
        mVipPayLayout.setVisibility(View.VISIBLE);
        // 标题含数字时高亮并放大数字
        String privilege = vipRootBean.getTitle();
        // A title with a digit gets the enlarged, colored number; otherwise the title is shown as
        // plain text.
        if (TextUtil.isContainsNum(privilege)) {
            highlightTitleNumber(privilege);
        } else {
            mPrivilegeText.setText(privilege);
        }
    }

    /** 支付成功回调入口，当前为空实现。 */
    private void onPaySucceeded() {
    }

    /**
     * 刷新 VIP 信息。
     * 登录用户调用服务端刷新接口，未登录用户直接用本地数据更新。
     */
    private void refreshVipInfo() {
        // A logged-in user is reloaded through the presenter, with the reply in onUserInfoLoaded.
        // A guest ("-1") gets only the locally cached user rendered by refreshUserInfo.
        LogUtil.e("viperror.refreshVipInfo=========");
        String uid = AppSettings.getInstance().getUserId();
        if (!uid.equals("-1")) {
            String channel = AppSettings.getInstance().getChannel(this);
            HashMap<String, String> params = new HashMap<>();
            // The same uid is sent under both user_id and member_id.
            params.put("user_id", uid);
            params.put("member_id", uid);
            params.put("target", "a_tpbjds");
            params.put("current_version", appVersion);
            params.put("channel", channel);
            getPresenter().loadUserInfo(params);
        } else {
            refreshUserInfo();
        }
    }

    /**
     * 校验并提交订单。
     * 检查登录状态、套餐价格和支付方式，通过后发起订单请求。
     */
    private void submitPay() {
        // Set before validation, so it stays true even when a check below returns early. This
        // keeps backgroundCheckTask quiet while the payment app is in front.
        navigatingAway = true;
        String uid = AppSettings.getInstance().getUserId();
        if (uid.equals("-1")) {
            ToastUtil.s(getString(R.string.coin_unlogin_toast));
            return;
        }
        // The defaults "0" and "1" are not empty, so these checks fail only if a later assignment
        // produces an empty string.
        if (TextUtil.isEmpty(price)) {
            ToastUtil.s(getString(R.string.coin_money_null));
            return;
        }
        if (TextUtil.isEmpty(payType)) {
            ToastUtil.s(getString(R.string.coin_pay_way_null));
            return;
        }

        
        updatePayState(false);
        showLoadingDialog(getString(R.string.dialog_title_pay));
        // The order result arrives in onOrderCreated.
        requestOrder(uid);
    }

    /**
     * 向服务端请求创建订单。
     *
     * @param uid 用户 ID
     */
    private void requestOrder(final String uid) {
        // price is String.valueOf of a float, so a discount price of 18 is sent as "18.0".
        // packageKey is the option's int key as text.
        HashMap<String, String> params = new HashMap<>();
        params.put("target", "a_tpbjds");
        params.put("current_version", appVersion);
        params.put("member_id", uid);
        params.put("price", price);
        params.put("package_key", packageKey);
        params.put("pay_type", payType);
        params.put("channel", AppSettings.getInstance().getChannel(this));

        getPresenter().createOrder(params);
    }

    /** 当前为空实现。 */
    private void updatePayState(boolean hasError) {
    }

    /** 当前为空实现。 */
    private void initHeader() {
    }

    /** 当前为空实现。 */
    private void onPayCompleteExtra() {
    }

    /**
     * 根据状态栏高度动态调整标题栏的上边距，保证不被状态栏遮挡。
     */
    private void adjustTopBarPadding() {
        // Replaces the bar's layout params with MATCH_PARENT by 49dp and a top margin equal to the
        // status bar height, so margins set in XML are dropped. With a 72px status bar, the bar
        // starts at y = 72.
        try {
            int statusHeight = DisplayUtil.getStatusBarHeight(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(this, 49f)
            );
            params.setMargins(0, statusHeight, 0, 0);
            mTopLayout.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化支付方式列表，配置适配器及点击事件（切换选中态并更新选中支付方式）。
     */
    private void initPayTypeList() {
        // The default LinearLayoutManager orientation is vertical, unlike the two horizontal
        // lists.
        payWayList = new ArrayList<PayRechargeWay>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mVipPayTypeList.setLayoutManager(layoutManager);
        // The click handler reads payWayList by adapter position, so this list must remain the
        // adapter's data list.
        payTypeAdapter = new PayTypeAdapter(payWayList);
        mVipPayTypeList.setAdapter(payTypeAdapter);

        payTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before marking the tapped item, so one way is marked at a
                // time; the whole list is then redrawn.
                for (PayRechargeWay item : payWayList) {
                    item.setClicked(false);
                }
                PayRechargeWay selected = payWayList.get(position);
                selected.setClicked(true);
                payTypeAdapter.notifyDataSetChanged();
                payType = selected.getPay_type();
                // Also stored as defaultPayType, because selectVipOption resets payType from it; a
                // later package switch keeps the user's choice.
                defaultPayType = payType;
            }
        });
    }

    /**
     * 初始化特权列表（水平滚动）。
     */
    private void initPrivilegeList() {
        privilegeItems = new ArrayList<PrivilegeInfo>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so privilege names scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPrivilegeList.setLayoutManager(layoutManager);
        privilegeAdapter = new VipPrivilegeAdapter(privilegeItems);
        mPrivilegeList.setAdapter(privilegeAdapter);
    }

    /**
     * 将特权标题中的数字加大并高亮显示，其余文字使用深色。
     * <p>最终作用于 mPrivilegeText TextView。
     *
     * @param text 含数字的特权标题
     */
    private void highlightTitleNumber(String text) {
        // Example with "Enjoy 12 privileges": split gives "Enjoy ", "" and " privileges".
        // prefixLen is 6, numPart is "12" and numLen is 2. On API 29 and above, chars 6 to 8 are
        // highlighted. Below it, realNum is 11 and the text becomes "Enjoy 11 privileges".
        try {
            // 用数字作为正则拆分字符串
            String[] parts = text.split("\\d");
            int prefixLen = parts[0].length();
            // Collects every digit in the whole title, so digits anywhere in it join into one
            // number.
            String numPart = Pattern.compile("[^0-9]").matcher(text).replaceAll("").trim();
            // 数字可能超过一位，取其长度；Android 10+ 不做 -1 处理
            int numLen = numPart.length() > 1 ? numPart.length() : 1;
            int numberEnd;
            if (Build.VERSION.SDK_INT >= 29) {
                numberEnd = prefixLen + numLen;
            } else {
                // Android 10 以下：内部录音被剪掉，特权总数减 1，重新拼接文字
                int realNum = Integer.parseInt(numPart) - 1;
                numLen = String.valueOf(realNum).length();
                numberEnd = prefixLen + numLen;
                text = parts[0] + realNum + parts[parts.length - 1];
            }
            SpannableString spannable = new SpannableString(text);
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_font_2D3432));
            ForegroundColorSpan numColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_font_EEC687));
            // The number is drawn at 1.6 times the surrounding text size.
            RelativeSizeSpan numSizeSpan = new RelativeSizeSpan(1.6f);
            spannable.setSpan(textColorSpan, 0, prefixLen, 33);
            spannable.setSpan(numColorSpan, prefixLen, numberEnd, 33);
            spannable.setSpan(numSizeSpan, prefixLen, numberEnd, 33);
            if (numberEnd < text.length()) {
                spannable.setSpan(textColorSpan, numberEnd, text.length(), 33);
            }
            mPrivilegeText.setText(spannable);
        } catch (Exception e) {
            // 解析失败时原样展示，避免异常
            mPrivilegeText.setText(text);
        }
    }

    /**
     * 初始化 VIP 套餐列表（水平）及点击事件（切换选中态）。
     */
    private void initVipList() {
        // Horizontal, so packages scroll sideways.
        vipPayList = new ArrayList<VipOptionMemu>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVipSunList.setLayoutManager(layoutManager);
        vipPayAdapter = new VipPayAdapter(vipPayList);
        mVipSunList.setAdapter(vipPayAdapter);
        vipPayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (VipOptionMemu item : vipPayList) {
                    item.setClicked(false);
                }
                VipOptionMemu selected = vipPayList.get(position);
                selected.setClicked(true);
                vipPayAdapter.notifyDataSetChanged();
                // Updates price, packageKey and the visible texts for the tapped package before
                // its key is stored in selectedMemuKey.
                selectVipOption(selected);
                selectedMemuKey = selected.getKey();
            }
        });
    }

    /**
     * 从本地缓存刷新用户信息到 UI（头像、昵称、VIP 到期时间等）。
     */
    private void refreshUserInfo() {
        // Reads the cached user from AppSettings; onUserInfoLoaded stores the fresh user there
        // before calling this.
        User user = AppSettings.getInstance().getUser();
        if (user != null) {
            if (TextUtil.isEmpty(user.getAvatar())) {
                // An empty avatar falls back to the bundled default drawable.
                MyImageLoader.loadCircleImage(R.drawable.icon_main_avatar, mAvatarView);
            } else {
                MyImageLoader.loadCircleImage(user.getAvatar(), mAvatarView);
            }
            mUserName.setText(user.getNickname());
        }
        if (AppSettings.getInstance().isVip()) {
            mTopSer.setTextColor(ContextCompat.getColor(this, R.color.color_font_B7853B));
            mVipSerView.setImageResource(R.drawable.icon_vip_server);
            if (user != null) {
                // An end_time of 10 characters or fewer is treated as seconds and padded to
                // milliseconds; for example "1700000000" becomes "1700000000000" before
                // formatting.
                String endTimeText = user.getVipInfo().getEnd_time();
                if (endTimeText.length() <= 10) {
                    endTimeText = endTimeText + "000";
                }
                long endTime = Long.parseLong(endTimeText);
                String dateStr = TimeUtils.millis2String(endTime, new SimpleDateFormat(getString(R.string.other_vip_time)));
                mVipExpire.setText(getString(R.string.other_vip_expire, dateStr));
            }
        } else {
            mVipExpire.setText(getString(R.string.vip_info_toast));
        }
        // Re-reads vipEndTime from the cached user each time the header is redrawn.
        loadVipEndTime();
    }

    /** 是否已发起支付、回到页面时需刷新会员信息 */
    private boolean awaitingPayResult = false;

    /**
     * 展示支付重试弹窗（支付取消或失败时显示）。
     * <p>延迟 500ms 后创建或复用 VipOutDialog。
     */
    private void showRetryDialog() {
        // Returns while the lists are not yet set up. It also clears navigatingAway and
        // awaitingPayResult, so the next resume does not refresh user info.
        if (privilegeItems == null) {
            return;
        }
        navigatingAway = false;
        awaitingPayResult = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 500ms delay can outlive the page, so a finishing activity shows nothing.
                if (isFinishing()) {
                    return;
                }
                if (privilegeDialog == null) {
                    // Built once with the privilege list and reused for later failures; the
                    // listener is set again on each show.
                    privilegeDialog = new VipOutDialog.VipOutBuilder(VipRechargeActivity.this).setPrivileges(privilegeItems).build();
                }
                privilegeDialog.showNullBackground();
                privilegeDialog.setListener(new VipOutDialog.VipOutListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                        // Confirming reruns submitPay with the current package and payment way.
                        submitPay();
                    }
                });
            }
        }, 500L);
    }

    /**
     * 选中 VIP 套餐后更新下半部分 UI：折扣差价、价格、按钮文字。
     * 同时显示支付方式区域并隐藏月度自动续费布局。
     *
     * @param option 选中的 VIP 套餐
     */
    private void selectVipOption(VipOptionMemu option) {
        // Example: original 30, discount price 18, rate 0.6. diff is 12, so the savings text shows
        // 12, the price label shows 18 and price becomes "18.0". A rate of exactly 1.0 clears the
        // savings text.
        float currentPrice = option.getOriginal_price();
        float discountText = option.getDiscount_price();
        float discountRate = option.getDiscount();
        float diff = currentPrice - discountText;
        if (discountRate == 1.0f) {
            mVipDiscount.setText("");
        } else {
            mVipDiscount.setText(getString(R.string.other_coin_jiesheng, TextUtil.changePrice(diff)));
        }
        mVipPayInfo.setText(TextUtil.changePrice(discountText));
        mSubmitPay.setText(getString(R.string.vip_pay_sure_2, TextUtil.changePrice(discountText)));
        price = String.valueOf(discountText);
        packageKey = String.valueOf(option.getKey());
        currentPackageKey = option.getKey();
        mVipPayTypeList.setVisibility(View.VISIBLE);
        mPayLine.setVisibility(View.VISIBLE);
        mPayLineWhite.setVisibility(View.VISIBLE);
        // Each selection hides the auto-renew widgets and shows the payment-way list, then
        // restores payType from defaultPayType.
        mMonthDealRule.setVisibility(View.GONE);
        mPayLineWhiteTop.setVisibility(View.GONE);
        mContinuityLayout.setVisibility(View.GONE);
        mPayRuleLayout.setVisibility(View.GONE);
        mMonthDealView.setVisibility(View.INVISIBLE);
        payType = defaultPayType;
    }

    /**
     * 展示支付说明弹窗（点击问号图标触发）。
     * 弹窗锚定到问号图标上方居中位置。
     */
    private void showRuleTip() {
        // Example: icon at x 500, width 60, popup width 400. offX = 500 - 200 + 30 = 330, which
        // centers the popup over the icon. offY is the icon top minus 110dp plus a third of the
        // icon height.
        BasePopWindow popWindow = new RulePopWindow.Builder(this).build();
        int[] iconLocation = new int[2];
        mVipRule.getLocationOnScreen(iconLocation);
        int iconWidth = mVipRule.getWidth();
        int popOffX = iconLocation[0] - popWindow.getWidth() / 2 + iconWidth / 2;
        int popOffY = iconLocation[1] - DisplayUtil.dip2px(this, 110f) + mVipRule.getHeight() / 3;
        popWindow.showAtLocationCus(mVipRule, 0, popOffX, popOffY);
    }

    @Override
    public VipRechargePresenter createPresenter() {
        // The presenter reports back to this activity through the VipRechargeView callbacks below.
        return new VipRechargePresenterImpl(this);
    }

    @Override
    public VipRechargeView createView() {
        return this;
    }

    @Override
    public ObservableTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void showMessage(String content) {
        ToastUtil.s(content);
    }

    
    @Override
    public void finish() {
        // Setting the flag first means a pending background check does not show the tip while the
        // page closes.
        navigatingAway = true;
        super.finish();
    }

    /**
     * 保存服务端返回的用户信息并刷新 UI。
     *
     * @param user 从服务端获取的最新用户数据
     */
    @Override
    public void onUserInfoLoaded(User user) {
        // With no user, the pending-payment flag is cleared and only the local cache is redrawn.
        if (user == null) {
            awaitingPayResult = false;
            refreshUserInfo();
            return;
        }
        long newEndTime = 0;
        VipInfo vipInfo = user.getVipInfo();
        if (vipInfo != null) {
            // Parsed as-is, without the seconds-to-milliseconds padding that refreshUserInfo
            // applies for display; a non-numeric value throws here.
            String endTimeStr = vipInfo.getEnd_time();
            LogUtil.e("endTime2:" + endTimeStr);
            newEndTime = Long.parseLong(endTimeStr);
        }
        // Stored before refreshUserInfo, which reads the user back from AppSettings.
        AppSettings.getInstance().setUser(user);
        refreshUserInfo();
        // VIP 到期时间增加则视为支付成功
        if (newEndTime > vipEndTime) {
            handlePaySuccess();
        }

        LogUtil.e("viperror.saveUserInfo=========");
    }

    /**
     * 加载当前 VIP 到期时间，用于后续判断支付是否成功（通过比较到期时间变化）。
     */
    private void loadVipEndTime() {
        // A missing user or VipInfo leaves vipEndTime unchanged, and parse failures are caught
        // with the previous value kept.
        try {
            User currentUser = AppSettings.getInstance().getUser();
            if (currentUser == null) {
                return;
            }
            VipInfo vipInfo = currentUser.getVipInfo();
            if (vipInfo != null) {
                Log.e("dev", "m===" + vipInfo.toString());
                String endTimeStr = vipInfo.getEnd_time();
                LogUtil.e("endTime1:" + endTimeStr);
                vipEndTime = Long.parseLong(endTimeStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Dismisses whichever base dialog is showing, whether the loading dialog or the custom one
        // from onResume.
        dismissDialog();
    }

    @Override
    public void initDatas() {
        // The order matters. initViews registers for EventBus and hides the content, and the three
        // list setups create the adapters that bindVipData and showVipOptions write to. Only then
        // is the VIP request sent. loadVipEndTime runs before refreshVipInfo to seed the end-time
        // value.
        isOpenBar = false;
        initStatusBar();
        adjustTopBarPadding();
        initViews();
        initPrivilegeList();
        initVipList();
        initPayTypeList();
        requestVipInfo();
        loadVipEndTime();
        refreshVipInfo();
    }

    /**
     * 服务端返回 VipRootBean 后绑定数据到 UI。
     * 成功时调用 bindVipData，失败时弹 Toast。
     *
     * @param result 服务端返回的 VIP 根节点
     */
    @Override
    public void onVipInfoLoaded(VipRootBean result) {
        // Only a result flagged successful is bound; otherwise the content stays hidden and a
        // toast is shown.
        if (result.isResult()) {
            bindVipData(result);
        } else {
            ToastUtil.s(getString(R.string.toast_data_load_fail));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_vip_recharge;
    }

    /**
     * Activity 销毁时：
     * 1. 取消 EventBus 订阅
     * 2. 移除后台检测任务
     * 3. 释放重试弹窗
     */
    @Override
    protected void onDestroy() {
        // Removing backgroundCheckTask stops its 500ms reposting after the page is gone. onResume
        // sets the first-launch flag to false, and destroy sets it back to true.
        unregisterEventBus(this);
        handler.removeCallbacks(backgroundCheckTask);
        if (privilegeDialog != null) {
            privilegeDialog.release();
            privilegeDialog = null;
        }
        AppSettings.getInstance().setFirstLaunch(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. The exit event is posted, and the default key
        // handling still runs afterwards.
        if (keyCode == 4) {
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Types 8 and 9 both go to onPaySucceeded and type 7 opens the retry dialog. Type 10
        // always toasts its message, but opens the retry dialog only when the message equals the
        // cancel string.
        switch (event.getEventType()) {
            case 7:
                showRetryDialog();
                break;
            case 8:
                onPaySucceeded();
                break;
            case 9:
                onPaySucceeded();
                break;
            case 10: {
                // Cleared so a later trip to the background can show the tip again.
                navigatingAway = false;
                String errMsg = event.getMsg();
                if (errMsg.equals(getString(R.string.toast_coin_pay_cancel))) {
                    showRetryDialog();
                }
                ToastUtil.s(errMsg);
            }
            break;
        }
    }

    /**
     * 微信支付回调：结果为 0 表示支付成功，否则弹出重试弹窗。
     *
     * @param intent 携带 wx_pay_result 字段
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as -1, so only an explicit 0 counts as success; anything else
        // opens the retry dialog.
        int payResult = intent.getIntExtra("wx_pay_result", -1);
        LogUtil.e("微信支付结果==" + payResult);
        if (payResult == 0) {
            onPaySucceeded();
        } else {
            showRetryDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The check runs 500ms after pausing, which gives the next screen time to come to the
        // front before the foreground test.
        handler.postDelayed(backgroundCheckTask, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSettings.getInstance().setFirstLaunch(false);
        mJackTips.setVisibility(View.GONE);
        // Reset to true until the next check recomputes it from the process list.
        inBackground = true;
        // Returning to the page cancels any background check still waiting.
        handler.removeCallbacks(backgroundCheckTask);
        // 已发起支付时，延迟 2 秒刷新会员信息以确认支付结果
        if (awaitingPayResult) {
            LogUtil.e("支付结果请求。。。。。。。。。。。。");
            showCustomDialog("加载中...");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshVipInfo();
                    dismissDialog();
                }
            }, 2000);
        }
    }

    /**
     * 支付成功处理（会员到期时间增加后调用）。
     * 弹 Toast、清除支付标记、发布事件、关闭页面。
     */
    private void handlePaySuccess() {
        // Posts EventMessage(33) before finishing so subscribers are told of the purchase.
        ToastUtil.s(getString(R.string.toast_coin_pay_suc));
        awaitingPayResult = false;
        updatePayState(true);
        onPayCompleteExtra();
        EventBus.getDefault().post(new EventMessage(33));
        finish();
    }

    // ==================== 按钮事件 ====================

    @OnClick({2131297525, 2131297688, 2131297531, 2131297280, 2131297136, 2131297683, 2131297139, 2131297134,
            2131297687, 2131297135})
    public void onViewClicked(View view) {
        // A true result from AntiShake.check drops the click, so repeated taps on the same view
        // are ignored.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            /* ==================== 子页面跳转 ==================== */
            case R.id.top_left_view:
                // 返回：发送事件后关闭页面
                exitPage();
                break;
            case R.id.top_vip_layout:
                // 在线客服页面
                navigatingAway = true;
                // serviceUrl may have been replaced in initViews by the server's discover data.
                WebViewActivity.startWithUrlAndContent(this, serviceUrl, getString(R.string.app_name));
                break;
            case R.id.month_deal_rule:
                navigatingAway = true;
                WebViewActivity.startWithUrl(this, "http://apps.vendor.example/Lpds304/statement/index?id=64");
                break;
            case R.id.month_deal_privacy:
                navigatingAway = true;
                WebViewActivity.startWithUrl(this, "http://apps.vendor.example/Lpds304/statement/index?id=75");
                break;
            case R.id.month_deal_vip:
                navigatingAway = true;
                WebViewActivity.startWithUrl(this, "http://apps.vendor.example/Lpds304/statement/index?id=80");
                break;
            /* ==================== 功能操作 ==================== */
            case R.id.vip_pay_rule:
                // 支付说明弹窗
                showRuleTip();
                break;
            case R.id.vip_submit_pay:
                // 提交支付
                submitPay();
                break;
            case R.id.month_deal_layout:
                // 切换自动续费确认状态
                monthDealAgreed = !monthDealAgreed;
                if (monthDealAgreed) {
                    mMonthDealView.setImageResource(R.drawable.icon_vip_pay_sel);
                } else {
                    mMonthDealView.setImageResource(R.drawable.icon_vip_pay_nor);
                }
                break;
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        // The message text is not passed on; showLoadDialog is called with no arguments.
        showLoadDialog();
    }

    private int retryCount = 0;
    private final int maxRetry = 15;

    @Override
    public void onOrderCreated(OrderRootBean result) {
        if (result.isResult()) {
            String currentPayType = payType;
            // 生成订单成功，发起第三方支付
            switch (currentPayType) {
                // These case labels compile because the three final String fields are initialized
                // with literals, which makes them constant expressions. A payType outside "1", "2"
                // and "3" launches nothing but still sets awaitingPayResult.
                case wechatPayType:
                    AppSettings.getInstance().setPermissionFlag(true);
                    PayUtil.weChatPay(this, result.getData());
                    break;
                case aliPayType:
                    // Only this path is handed the handler; the handler's what-1 branch reads a
                    // result map.
                    PayUtil.aliPay(this, result.getData().getAlipay(), handler);
                    break;
                case qqPayType:
                    PayUtil.qqPay(this, result.getData());
                    break;
            }
            payRequesting = false;
            // Makes the next onResume reload user info after 2 seconds.
            awaitingPayResult = true;
        } else {
            // A failed order only shows a toast and leaves awaitingPayResult unchanged.
            ToastUtil.s(getString(R.string.toast_order_load_fail));
        }
    }

    /** 自动续费确认状态标志 */
    private boolean monthDealAgreed = false;

    /** 应用版本号，用于请求参数 */
    private String appVersion = AppUtil.getAppVersionName();

    /**
     * 页面暂停后检测应用是否已进入后台：未进入后台时每 500ms 重新检测，
     * 进入后台且不是主动跳转离开时显示提示。
     */
    private Runnable backgroundCheckTask = new Runnable() {
        // If the current process has the page's own name, inBackground becomes true when the app
        // is not in the foreground or this activity is not on top. If no process matches, the
        // value from onResume, which is true, stays.
        @Override
        public void run() {
            ActivityManager am = (ActivityManager) getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo proc : procList) {
                if (proc.processName.equals(getPackageName())) {
                    inBackground = !MyApplication.isAppForeground()
                            || !VipRechargeActivity.this.getClass().getName().equals(AppManager.getTopActivity(VipRechargeActivity.this));
                }
            }
            if (inBackground) {
                // Passing to the payment app, a web page or finish sets navigatingAway, so the tip
                // is shown only when the user leaves by other means.
                if (!navigatingAway) {
                    if (mJackTips != null) {
                        mJackTips.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.s("录音大师已进入后台！");
                }
            } else {
                // While still in the foreground and on top, the check repeats every 500ms until
                // onResume removes it or onDestroy does.
                handler.postDelayed(backgroundCheckTask, 500);
            }
        }
    };
    /** 应用是否在后台的标志 */
    boolean inBackground = true;
    /** 是否正常导航离开（如跳转子页面） */
    boolean navigatingAway = false;
}
