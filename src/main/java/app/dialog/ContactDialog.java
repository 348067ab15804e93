/*
 * Shows a contact dialog with two panels. One panel opens a customer-service page in
 * WebViewActivity. The other leads through a confirmation dialog to an intent built from qqKey.
 * initViews binds the views and takes the number and key from AppSettings' DiscoverData when
 * present, falling back to built-in values. It then shows the number underlined and copies it to
 * the clipboard, and show() resizes the content to 80% of screen width, centred. The context field
 * is used by every step and must be an Activity for the confirmation path.
 */
package app.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.activity.WebViewActivity;

public class ContactDialog extends LayoutDialog {

    private String qqKey;
    private View servicePanel, qqPanel;
    private String qqNumber;
    private String serviceUrl = "https://tb.53kf.com/code/client/CLIENT_ID_PLACEHOLDER/8";
    private Context context;
    private TextView qqText;

    protected ContactDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Called from initViews, so the number lands on the clipboard as soon as the views are bound,
     * without any tap.
     */
    private void copyQqNumber() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("acme", qqNumber);
        clipboard.setPrimaryClip(myClip);

    }

    private void initViews() {

        servicePanel = contentView.findViewById(R.id.server_layout);
        qqPanel = contentView.findViewById(R.id.qq_layout);
        qqText = contentView.findViewById(R.id.server_qq);
        // This runs from LayoutDialog's constructor, before field initialisers would: defaults go here.
        qqNumber = "123456789";
        qqKey = "";

        // DiscoverData replaces both values together; when it is null, the defaults set just above
        // stay.
        DiscoverData data = AppSettings.getInstance().getDiscoverData();
        if (data != null) {
            qqNumber = data.getQq().getQq_number();
            qqKey = data.getQq().getQq_key();
        }
        showUnderlinedQq();

        copyQqNumber();
        // Both panels dismiss this dialog first, so it is gone before the web page or the
        // confirmation dialog appears.
        servicePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                WebViewActivity.startWithUrlAndContent(context, serviceUrl, "客服");
            }
        });
        qqPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                showConfirmDialog();
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void showConfirmDialog() {
        // Reads the settings again so the confirmation text and the key used on confirm reflect
        // current data, not what initViews captured.
        DiscoverData data = AppSettings.getInstance().getDiscoverData();
        if (data != null) {
            qqNumber = data.getQq().getQq_number();
            qqKey = data.getQq().getQq_key();
        }
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        AskDialog builder = new AskDialog.Builder((Activity) context)
                .setTitle(context.getString(R.string.dialog_title_toast))
                .setContent(context.getString(R.string.dialog_server_qq_content, qqNumber))
                .setRightText(context.getString(R.string.dialog_server_qq_right))
                .build();

        builder.show();
        builder.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickCancel() {
                return;

            }

            @Override
            public void onClickSure() {

                openQqChat(qqKey);


            }

        });
    }

    /**
     * Underlines the whole text, from 0 to its length (9 characters for the default number); if
     * building the span throws, the plain number is set instead.
     */
    private void showUnderlinedQq() {
        try {
            SpannableString spannableString = new SpannableString(qqNumber);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            qqText.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
            qqText.setText(qqNumber);
        }

    }

    public static void showDialog(Context context) {
        ContactDialog dialog = new ContactDialog(context);
        dialog.show();
    }

    @Override
    protected void applyWindowSize(Context context) {
        // The context is stored before initViews because initViews and the listeners it installs
        // read the field.
        super.applyWindowSize(context);
        this.context = context;
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_contract_layout;
    }

    /**
     * Appends the key unencoded to a fixed URI and fires an intent with no component. Returns true
     * when startActivity succeeded and the dialog was dismissed. Returns false when startActivity
     * threw, after showing a two-second toast.
     */
    public boolean openQqChat(String QqKey) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + QqKey));
        try {
            context.startActivity(intent);
            dismiss();
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtil.show("无法打开，请先安装手机QQ软件", 2_000);
            return false;
        }

    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the layout params exist; a 1080 px wide screen gives 0.8 ×
        // 1080 = 864 px. The cast assumes a FrameLayout parent, and requestLayout applies the
        // width and centring.
        int screen = DisplayUtil.getScreenWidth(getContext());
        contentView.getLayoutParams().width = (int) (0.8 * screen);
        ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = Gravity.CENTER;
        contentView.requestLayout();

    }
}
