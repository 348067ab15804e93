/*
 * Screen where the signed-in user asks for account deletion, sees the scheduled deletion time, or
 * cancels a pending request. On start it asks the presenter for the deletion status, and the
 * presenter answers through onDeleteStatus, onDeletionTimeLoaded and onUnregisterSuccess. The
 * submit button's text decides what a click does: once showDeletionTime swaps that text, later
 * clicks cancel instead of submit. The loadingFromServer flag is set before the status query and
 * cleared in onDeleteStatus. It routes loading indicators either to the in-page LoadStatusLayout
 * or to a dialog.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.utils.AppUtil;
import com.briretra.baseproject.utils.TimeUtils;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.LoadStatusLayout;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import contract.UnregisterView;
import contract.UnregisterPresenter;

import app.editor.AccountPresenter;

import io.reactivex.ObservableTransformer;

public class UnregisterActivity extends MvpBaseActivity<UnregisterView, UnregisterPresenter> implements UnregisterView {
    @BindView(R.id.mTopBarLayout)
    RelativeLayout mTopBarLayout;
    @BindView(R.id.mBackView)
    ImageView mTopLeftView;
    @BindView(R.id.mTopTitleText)
    TextView mTopTitleText;
    @BindView(R.id.unregister_deal_layout)
    LinearLayout mDealLayout;
    @BindView(R.id.unregister_deal_view)
    ImageView mDealView;
    @BindView(R.id.unregister_submit)
    Button mSubmit;
    @BindView(R.id.unregister_del_time)
    TextView mDelTime;
    @BindView(R.id.top_toast_layout)
    LinearLayout mTopToastLayout;
    @BindView(R.id.loading_layout)
    LoadStatusLayout mLoadStatusLayout;

    //1天=86400000毫秒，本应用（三天=259200000毫秒）
    private final long threeDaysMillis = 259200000L;
    //同意阅读条约
    private boolean dealAgreed = false;
    //当前从服务器加载要注销的状态的
    private boolean loadingFromServer = false;
    //获取当前app的版本号
    private String currentVersion = AppUtil.getAppVersionName();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_unregister;
    }

    /**
     * Sets up the header, then starts the status query, which sets loadingFromServer so its
     * loading indicator uses the in-page layout.
     */
    @Override
    public void initDatas() {
        mTopTitleText.setVisibility(View.VISIBLE);
        mTopLeftView.setVisibility(View.VISIBLE);
        mTopLeftView.setImageResource(R.drawable.icon_back);
        mTopTitleText.setText(getString(R.string.user_ifno_unregister));
        mTopBarLayout.setBackgroundColor(Color.WHITE);
        loadUnregisterStatus();
    }

    /**
     * The presenter receives this activity, which also serves as its view through createView.
     */
    @Override
    public UnregisterPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    public UnregisterView createView() {
        return this;
    }

    /**
     * 注销
     */
    private void requestUnregister() {
        // Sends the member id, a fixed target and the app version, the same three parameters the
        // cancel and status calls send. With no stored user, it only shows a toast and sends
        // nothing.
        User user = AppSettings.getInstance().getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("member_id", user.getId());
            params.put("target", "a_tpbjds");
            params.put("current_version", currentVersion);
            getPresenter().submitUnregister(params);
        } else {
            ToastUtil.s(getString(R.string.toast_user_error));
        }
    }


    /**
     * 取消注销
     */
    private void cancelUnregister() {
        User user = AppSettings.getInstance().getUser();
        // loadingFromServer is left false here, so this request's loading indicator takes the
        // dialog path.
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("member_id", user.getId());
            params.put("target", "a_tpbjds");
            params.put("current_version", currentVersion);
            getPresenter().cancelUnregister(params);
        } else {
            ToastUtil.s(getString(R.string.toast_user_error));
        }
    }

    /**
     * 用户信息--用户状态
     */
    private void loadUnregisterStatus() {
        User user = AppSettings.getInstance().getUser();
        if (user != null) {
            // Set before the query so that a showLoadingDialog call made during it picks the
            // in-page layout. Only onDeleteStatus clears it again.
            loadingFromServer = true;
            Map<String, String> params = new HashMap<>();
            params.put("member_id", user.getId());
            params.put("target", "a_tpbjds");
            params.put("current_version", currentVersion);
            getPresenter().queryUnregisterStatus(params);
        } else {
            ToastUtil.s(getString(R.string.toast_user_error));
        }
    }

    @OnClick({R.id.mBackView, R.id.unregister_deal_layout, R.id.unregister_submit})
    public void onViewClicked(View view) {
        // When AntiShake.check reports a repeat click for this view id, the click is dropped.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.mBackView:
                finish();
                break;
            case R.id.unregister_deal_layout:
                // Flips the agreement flag; the check icon and the submit background below both
                // follow its new value.
                if (dealAgreed) {
                    dealAgreed = false;
                } else {
                    dealAgreed = true;
                }
                mDealView.setImageResource(dealAgreed ? R.drawable.icon_login_deal_sel : R.drawable.icon_login_deal_nor);
                mSubmit.setBackgroundResource(dealAgreed ? R.drawable.bg_shape_unregister_cancel : R.drawable.bg_shape_unregister_sure);
                break;
            case R.id.unregister_submit:
                // The mode comes from the button's text. If it equals submit_del, this is a fresh
                // request and it needs agreement first. Any other text, such as the
                // cancel_submit_del set by showDeletionTime, means a request is pending, so the
                // click cancels it.
                if (mSubmit.getText().toString().trim().equals(getString(R.string.submit_del))) {
                    if (dealAgreed) {
                        //提交信息
                        showUnregisterConfirmDialog();
                    } else {
                        ToastUtil.s(getString(R.string.toast_need_look_info));
                    }
                } else {
                    //取消注销
                    cancelUnregister();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注销 dialog
     */
    private void showUnregisterConfirmDialog() {
        // The deletion request is sent only from onClickSure; choosing cancel leaves everything
        // unchanged.
        AskDialog dialog = new AskDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title_unregister))
                .setContent(getString(R.string.dialog_content_unregister))
                .build();
        dialog.show();
        dialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                requestUnregister();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Switches the screen into its pending state, with deletionTime given in milliseconds. The
     * agreement row and top hint are hidden, the date is shown, and the button text changes, which
     * makes onViewClicked take the cancel path from then on.
     */
    private void showDeletionTime(long deletionTime) {
        //隐藏协议勾选
        mDealLayout.setVisibility(View.GONE);
        //显示删除时间
        mDelTime.setVisibility(View.VISIBLE);
        //提交申请按钮文字修改
        mSubmit.setText(getString(R.string.cancel_submit_del));

        //获取注销时间字符串
        String delTime = TimeUtils.millis2String(deletionTime, new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
        //显示删除时间
        mDelTime.setText(getString(R.string.other_account_del_time, delTime));

        //button背景也需要修改
        mSubmit.setBackgroundResource(R.drawable.bg_shape_login_sel);
        //顶部提示文字隐藏
        mTopToastLayout.setVisibility(View.GONE);
    }

    /**
     * Status "00" means a deletion is pending, and deadline is read as seconds. For example,
     * "86400" becomes 86400000 ms before it is shown. Status "02" means the account is already
     * deleted, so the user is logged out locally, event 14 is posted, analytics is signed off, the
     * main screen opens and this one finishes. Any other status only clears the flag.
     */
    @Override
    public void onDeleteStatus(String status, String deadline) {
        // Cleared first, so that later loading indicators, such as those for submit or cancel, go
        // through the dialog.
        loadingFromServer = false;
        if (status.equals("00")) {
            //显示注销时间
            showDeletionTime(Long.parseLong(deadline) * 1000L);
        } else if (status.equals("02")) {
            //用户处于注销状态
            ToastUtil.s(getString(R.string.toast_account_del));
            AppSettings.getInstance().setUserLogin(false);
            EventBus.getDefault().post(new EventMessage(14));
            MobclickAgent.onProfileSignOff();
            //跳转到主页
            gotoActivity(MainActivity.class);

            finish();
        }

    }

    /**
     * Same seconds-to-milliseconds conversion as the "00" branch. A non-numeric string throws
     * NumberFormatException.
     */
    @Override
    public void onDeletionTimeLoaded(String deletionTime) {
        //注销倒计时时间
        showDeletionTime(Long.parseLong(deletionTime) * 1000L);
    }

    /**
     * Only closes the screen; the views are not refreshed first.
     */
    @Override
    public void onUnregisterSuccess() {
        finish();
    }

    /**
     * Hands the presenter this activity's lifecycle transformer, so its streams can be tied to the
     * activity's lifecycle.
     */
    @Override
    public ObservableTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }


    @Override
    public void showLoadingDialog(String content) {
        // During the status query the in-page layout is set to status 3. Otherwise a dialog with
        // the given text is shown.
        if (loadingFromServer) {
            mLoadStatusLayout.setLayoutStatus(3);
        } else {
            showCustomDialog(content);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingFromServer) {
            mLoadStatusLayout.setVisibility(View.GONE);
        } else {
            dismissDialog();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.s(message);
    }
}
