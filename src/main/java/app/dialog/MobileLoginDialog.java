/*
 * Logs a user in by phone number and SMS code through SMSSDK, with this dialog acting as the
 * SmsCallback for the replies. The constructor passes the activity to initDialog and registers an
 * SmsEventHandler wrapping this dialog; onDissMissListener unregisters it. The get-code button
 * checks the number and requests a code, and onCodeSent starts a countdown on that button. Confirm
 * checks the number and code and submits them. onVerifySuccess saves the number against the
 * current user id, notifies the CompletionListener and dismisses. The text watchers only restyle
 * the two buttons.
 */
package app.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.smssdk.SMSSDK;

import com.briretra.baseproject.base.dialog.BaseDialog;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.CountDownTimerUtils;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;

import j6.SmsCallback;
import j6.SmsEventHandler;

public class MobileLoginDialog extends
        BaseDialog implements View.OnClickListener, SmsCallback {

    /**
     * Country code sent with every code request and submission.
     */
    private String countryCode = "86";
    private EditText mobileInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView sureButton;
    private ImageView closeButton;
    private String mobileNumber;
    /**
     * Set by the mobile text watcher and read only for button styling; clicks check the number
     * again with TextUtil.isMobileNumber.
     */
    private boolean mobileValid;

    private SmsEventHandler eventHandler;
    private CompletionListener completionListener;
    private Activity activity;

    public MobileLoginDialog(Activity activity) {
        // The activity supplies strings and colors for toasts, button styling and the countdown.
        this.activity = activity;
        initDialog(activity);
        registerSmsHandler();
    }

    private void registerSmsHandler() {
        // The handler receives this dialog as its SmsCallback. The registration stays until
        // onDissMissListener removes it.
        eventHandler = new SmsEventHandler(this);
        SMSSDK.registerEventHandler(eventHandler);
    }

    private void addTextWatchers() {
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only length is checked: 11 or more characters set mobileValid and highlight the
                // get-code button, while 10 characters keep the grey style.
                if (s.toString().length() >= 11) {
                    mobileValid = true;
                    getCodeButton.setBackgroundResource(R.drawable.shape_login_getcode_bg_sel);
                    getCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                } else {
                    mobileValid = false;
                    getCodeButton.setBackgroundResource(R.drawable.shape_login_getcode_bg);
                    getCodeButton.setTextColor(ContextCompat.getColor(activity,
                            com.briretra.baseproject.R.color.color_font_788892));
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is highlighted when the code has 4 or more characters and mobileValid is
                // set. This is worked out again only when the code text changes, not when the
                // number changes.
                if (s.toString().length() >= 4 && mobileValid) {
                    sureButton.setBackgroundResource(R.drawable.shape_login_getcode_bg_sel);
                    sureButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                } else {
                    sureButton.setBackgroundResource(R.drawable.shape_login_getcode_bg);
                    sureButton.setTextColor(ContextCompat.getColor(activity,
                            com.briretra.baseproject.R.color.color_font_788892));
                }
            }
        });
    }

    @Override
    public void onDissMissListener() {
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    @Override
    public void onVerifyError(String msg) {
        ToastUtil.showLong(activity.getString(R.string.login_get_code_error));
        LogUtil.e("验证码错误：" + msg);
    }

    @Override
    public void onVerifySuccess() {
        // The current user id is the key under which the verified number is saved.
        String mobile = AppSettings.getInstance().getUserId();
        AppSettings.getInstance().savePhone(mobile, mobileNumber);

        // mobileNumber holds the value trimmed on the last confirm click, the number that was
        // submitted.
        if (null != completionListener) {
            completionListener.onCompleted(mobileNumber);
        }
        dismiss();
    }

    @Override
    public void onCodeError(String msg) {
        ToastUtil.s(activity.getString(R.string.login_get_code_fail));
        LogUtil.e("获取验证码失败：" + msg);
    }

    @Override
    public View getContentViewCus(Activity mContext) {
        View view = mContext.getLayoutInflater().inflate(R.layout.dialog_mobile_layout, null);
        mobileInput = (EditText) view.findViewById(R.id.dialog_mobile_input);
        codeInput = (EditText) view.findViewById(R.id.dialog_code_edit);
        getCodeButton = (TextView) view.findViewById(R.id.dialog_getcode);
        sureButton = (TextView) view.findViewById(R.id.dialog_mobile_sure);
        closeButton = (ImageView) view.findViewById(R.id.dialog_close);
        getCodeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        addTextWatchers();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;
            case R.id.dialog_getcode:
                // Both branches trim the number and store it in the field before checking it, so
                // onVerifySuccess later reads the submitted value.
                mobileNumber = mobileInput.getText().toString().trim();
                if (TextUtil.isEmpty(mobileNumber)) {
                    ToastUtil.s(activity.getString(R.string.login_need_mobile));
                    return;
                }
                if (!TextUtil.isMobileNumber(mobileNumber)) {
                    ToastUtil.s(activity.getString(R.string.login_mobile_error));
                    return;
                }
                // Empty or invalid numbers return after a toast, so no request is sent.
                SMSSDK.getVerificationCode(countryCode, mobileNumber);
                break;
            case R.id.dialog_mobile_sure:
                mobileNumber = mobileInput.getText().toString().trim();
                if (TextUtil.isEmpty(mobileNumber)) {
                    ToastUtil.s(activity.getString(R.string.login_need_mobile));
                    return;
                }
                if (!TextUtil.isMobileNumber(mobileNumber)) {
                    ToastUtil.s(activity.getString(R.string.login_mobile_error));
                    return;
                }
                String code = codeInput.getText().toString().trim();
                if (TextUtil.isEmpty(code)) {
                    ToastUtil.s(activity.getString(R.string.login_need_code));
                    return;
                }
                // Nothing here dismisses the dialog; apart from the close button, only
                // onVerifySuccess does.
                SMSSDK.submitVerificationCode(countryCode, mobileNumber, code);
                break;
        }
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public interface CompletionListener {
        void onCompleted(String mobile);
    }

    @Override
    public void onCodeSent() {
        ToastUtil.s(activity.getString(R.string.login_get_code_suc));
        // Runs 60000 ms in 1000 ms steps, i.e. 60 steps, on getCodeButton.
        new CountDownTimerUtils(activity, getCodeButton, 60000,
                1000).start();
        // Focus moves to the code field once a code has been sent.
        if (null != codeInput) {
            codeInput.requestFocus();
        }
    }

    @Override
    public void onShowListener() {

    }

}
