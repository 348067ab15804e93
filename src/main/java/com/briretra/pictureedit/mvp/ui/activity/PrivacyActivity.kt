/*
 * Runs the privacy-consent screen shown before the app proper. initDatas styles two texts with
 * clickable spans that open the policy or terms pages in WebViewActivity, shows a modal
 * PrivacyDialog and binds the click listeners. Every path that accepts ends in agreeAndEnter,
 * which initializes services once, stores the agreement, opens WelcomeActivity and closes this
 * screen. The agree button only proceeds when the shared agreeChecked flag is set, and that flag
 * is flipped by the check icon or by the leading part of the deal text. Refusing opens a
 * PrivacyDialog2 confirmation whose ConfirmDialogActions either exits the app or accepts after
 * all.
 */
package com.briretra.pictureedit.mvp.ui.activity

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.briretra.baseproject.base.activity.BaseActivity
import com.briretra.baseproject.base.app.BaseApp
import com.briretra.baseproject.utils.AppUtil
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.baseproject.utils.permission.PermissionHelper
import com.briretra.baseproject.widgets.MyClickText
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.R
import com.briretra.pictureedit.app.MyApplication
import app.dialog.PrivacyDialog
import app.dialog.PrivacyDialog2
import kotlinx.android.synthetic.main.activity_privacy.*

class PrivacyActivity : BaseActivity(), View.OnClickListener {
    private lateinit var privacyContentDialog: PrivacyDialog

    // Guards initServices so it runs at most once per activity instance, since agreeAndEnter can
    // be reached from the first dialog, the agree button and the confirmation dialog.
    private var appInitPending = true
    // Checkbox state; it starts false, so the agree button is drawn greyed and refuses to proceed
    // until the user ticks it.
    private var agreeChecked: Boolean = false
    private var firstAgreeClick: Boolean = true
    private val mInitUrl = arrayOf(Manifest.permission.READ_PHONE_STATE)

    override fun getLayoutRes(): Int {
        return R.layout.activity_privacy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires requestWindowFeature before any content is added to the window, so both
        // window calls come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    /** 初始化服务（仅首次） */
    private fun initAppOnce() {
        if (appInitPending) {
            val baseApplication: MyApplication = BaseApp.getInstance() as MyApplication
            baseApplication.initServices()
            appInitPending = false
        }
    }

    // Single exit for acceptance: fades the toast layout, initializes services, persists consent,
    // records first run, then navigates; finish keeps Back from returning to the consent screen.
    private fun agreeAndEnter() {
        mPermissionToastLayout.animate().alpha(0f).setDuration(300).start()
        initAppOnce()
        // Consent is persisted before navigating, so the stored flag is already set when
        // WelcomeActivity starts.
        AppSettings.getInstance().setPrivacyAgreed(true)
        AppUtil.isFirstRun(this)
        gotoActivity(WelcomeActivity::class.java)
        finish()
    }

    /** 绑定所有点击监听 */
    private fun bindClickListeners() {
        privacy_agree.setOnClickListener(this)
        privacy_refuse.setOnClickListener(this)
        mPrivacyDealView.setOnClickListener(this)
    }

    /** 初始化并显示隐私确认弹窗 */
    private fun showPrivacyDialog() {
        // The dialog cannot be dismissed by an outside tap, so the user must press agree or
        // refuse; the listener is attached right after show on the same thread.
        privacyContentDialog = PrivacyDialog.PrivacyDialogBuilder(this).build()
        privacyContentDialog.setOutsideCancelable(false)
        privacyContentDialog.show()
        privacyContentDialog.setListener(object : PrivacyDialog.PrivacyListener {
            override fun onRefuse() {
                // Refusing in the first dialog closes only this activity, unlike the confirmation
                // dialog's cancel, which calls BaseApp.exit.
                finish()
            }

            override fun onAgree() {
                agreeAndEnter()
            }
        })
    }

    /** 统一创建并显示二级确认弹窗 */
    private fun showConfirmDialog(
        title: String,
        content: String,
        otherText: String,
        cancelText: String,
        sureText: String,
        customOther: Boolean
    ) {
        val d = PrivacyDialog2.PrivacyBuilder(this)
            .setTitle(title).setContent(content)
            .setOtherText(otherText)
            .setCancelText(cancelText).setSureText(sureText)
            .setCustomOther(customOther)
            .build()
        d.setOutsideCancelable(false)
        d.showWithBg()
        // customOther doubles as fromPermission; the refuse button passes false, so cancel exits
        // the app and sure accepts.
        d.setListener(ConfirmDialogActions(customOther, this@PrivacyActivity, d))
    }

    /**
     * 弹窗交互动作
     */
    private class ConfirmDialogActions(
        private val fromPermission: Boolean,
        private val activity: PrivacyActivity,
        private val dialog: PrivacyDialog2,
    ) : PrivacyDialog2.PrivacyListener {
        override fun onClickCancel() {
            if (fromPermission) activity.agreeAndEnter() else BaseApp.exit()
        }

        override fun onClickSure() {
            if (fromPermission) {
                PermissionHelper.gotoAppDetailIntent(activity)
                dialog.dismiss()
            } else {
                activity.agreeAndEnter()
            }
        }
    }

    /** 切换同意状态并更新 UI */
    private fun toggleAgreement() {
        // Flips the flag and restyles the icon, the agree button text colour and its background to
        // match; calling it twice restores the original look.
        agreeChecked = !agreeChecked
        if (agreeChecked) {
            mPrivacyDealView.setImageResource(R.drawable.icon_pay_sel)
            privacy_agree.apply {
                setTextColor(ContextCompat.getColor(this@PrivacyActivity, R.color.color_white))
                setBackgroundResource(R.drawable.bg_shape_login)
            }
        } else {
            mPrivacyDealView.setImageResource(R.drawable.icon_pay_nor)
            privacy_agree.apply {
                setTextColor(ContextCompat.getColor(this@PrivacyActivity, R.color.color_line_ccc))
                setBackgroundResource(R.drawable.bg_shape_login_nor)
            }
        }
    }

    /** 初始化隐私文本样式 (ClickableSpan) */
    private fun initPrivacyTexts() {
        val privacyDesc = getString(R.string.privacy_toast)
        val privacy = getString(R.string.privacy_privacy_deal)
        val service = getString(R.string.privacy_service_deal)
        val privacyIndex = privacyDesc.indexOf(privacy)
        val serviceIndex = privacyDesc.indexOf(service)
        // indexOf returns -1 when a phrase is absent, so spans are applied only if both phrases
        // occur; otherwise the view keeps whatever text the layout gives it.
        if (privacyIndex >= 0 && serviceIndex >= 0) {
            val spannableString = SpannableString(privacyDesc)
            // Each span covers exactly its phrase: e.g. privacyIndex 10 with a 6-character phrase
            // covers offsets 10 to 16, end exclusive.
            spannableString.setSpan(MyClickText(this, { openPrivacyPolicy(this) }), privacyIndex, privacyIndex + privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(MyClickText(this, { openServiceTerms(this) }), serviceIndex, serviceIndex + service.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mPrivacyToast.text = spannableString
            // ClickableSpan taps only reach the spans when the TextView uses LinkMovementMethod.
            mPrivacyToast.movementMethod = LinkMovementMethod.getInstance()
            mPrivacyToast.highlightColor = Color.parseColor("#eeeeee")
        }

        val privacyDescDeal = getString(R.string.privacy_deal)
        val privacyIndexDeal = privacyDescDeal.indexOf(privacy)
        val serviceIndexDeal = privacyDescDeal.indexOf(service)
        if (privacyIndexDeal >= 0 && serviceIndexDeal >= 0) {
            val spannableStringDeal = SpannableString(privacyDescDeal)

            val spanColor = ContextCompat.getColor(this, R.color.color_font_B8BABF)
            // This span runs from offset 0 up to the privacy phrase, so tapping the leading
            // sentence toggles agreement like the check icon does.
            spannableStringDeal.setSpan(MyClickText(this, false, spanColor, { toggleAgreementFromDeal(this) }), 0, privacyIndexDeal, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringDeal.setSpan(MyClickText(this, false, spanColor, { openPrivacyPolicyLink(this) }), privacyIndexDeal, privacyIndexDeal + privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringDeal.setSpan(MyClickText(this, false, spanColor, { openServiceTermsLink(this) }), serviceIndexDeal, serviceIndexDeal + service.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            mPrivacyDeal.text = spannableStringDeal
            mPrivacyDeal.movementMethod = LinkMovementMethod.getInstance()
        }

        // Syncs the icon and the agree text colour with agreeChecked on startup; the button
        // background is left as the layout sets it.
        mPrivacyDealView.setImageResource(if (agreeChecked) R.drawable.icon_pay_sel else R.drawable.icon_pay_nor)
        privacy_agree.apply {
            setTextColor(
                if (agreeChecked) ContextCompat.getColor(this@PrivacyActivity, R.color.color_white)
                else ContextCompat.getColor(this@PrivacyActivity, R.color.color_line_ccc)
            )
        }

        // 按应用名称替换 Logo
        val appName = getString(R.string.app_name)
        // Only an exact match of the app name against this literal swaps in the alternative logo.
        if (appName == "图片编辑大师") {
            mAppLogo.setImageResource(R.drawable.app_logo_yyb)
        }
    }

    /** 通过提示文本打开隐私政策 */
    private fun openPrivacyPolicy(activity: PrivacyActivity) {
        WebViewActivity.startWithUrlAndType(activity, AppSettings.getInstance().getPrivacyUrl(activity), false)
    }

    /** 通过提示文本打开服务条款 */
    private fun openServiceTerms(activity: PrivacyActivity) {
        WebViewActivity.startWithUrlAndType(activity, AppSettings.getInstance().getTermsUrl(activity), false)
    }

    /** 通过协议文本打开隐私政策 */
    private fun openPrivacyPolicyLink(activity: PrivacyActivity) {
        WebViewActivity.startWithUrlAndType(activity, AppSettings.getInstance().getPrivacyUrl(activity), false)
    }

    /** 通过协议文本打开服务条款 */
    private fun openServiceTermsLink(activity: PrivacyActivity) {
        WebViewActivity.startWithUrlAndType(activity, AppSettings.getInstance().getTermsUrl(activity), false)
    }

    /** 通过协议文本切换同意状态 */
    private fun toggleAgreementFromDeal(activity: PrivacyActivity) {
        activity.toggleAgreement()
    }


    override fun initDatas() {
        // The toast layout starts invisible; agreeAndEnter animates its alpha again when leaving.
        mPermissionToastLayout.alpha = 0F
        isAgreePrivate = false
        initPrivacyTexts()
        // Dialog is shown before the listeners are bound, so the page buttons respond only after
        // the dialog call returns.
        showPrivacyDialog()

        bindClickListeners()
    }

    override fun onClick(v: View?) {
        // AntiShake.check returning true means the click is treated as a repeat and ignored.
        if (AntiShake.check(v?.id)) return
        when (v?.id) {
            R.id.mPrivacyDealView -> toggleAgreement()
            R.id.privacy_agree -> {
                // Without the tick, the agree button only shows a toast and stays on this screen.
                if (agreeChecked) {
                    if (firstAgreeClick) {
                        agreeAndEnter()
                    } else {
                        agreeAndEnter()
                    }
                    firstAgreeClick = false
                } else {
                    ToastUtil.s(getString(R.string.privacy_deal_need_toast))
                }
            }

            R.id.privacy_refuse -> {
                val string_dialog_title_deal = getString(R.string.privacy_dialog_title_deal)
                val string_dialog_content_deal = getString(R.string.privacy_dialog_content_deal)
                val str_privacy_dialog_other_deal = getString(R.string.privacy_dialog_other_deal)
                val string_dialog_cancel = getString(R.string.dialog_btn_dismiss)
                val string_dialog_sure = getString(R.string.dialog_btn_think)
                // Passing false routes the dialog buttons to exit and accept in
                // ConfirmDialogActions.
                showConfirmDialog(
                    string_dialog_title_deal, string_dialog_content_deal,
                    str_privacy_dialog_other_deal, string_dialog_cancel,
                    string_dialog_sure, false
                )
            }
        }
    }

}
