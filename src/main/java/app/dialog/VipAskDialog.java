/*
 * Shows a VIP prompt with a message, a close icon and a confirm button, configured by
 * VipAskBuilder and reported through VipAskListener. The builder writes the fields before build()
 * passes the activity to initDialog, and getContentViewCus applies them to the inflated layout.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretra.baseproject.base.dialog.BaseDialog;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.R;

import java.lang.ref.WeakReference;

public class VipAskDialog extends BaseDialog implements View.OnClickListener {
    private VipAskListener listener;
    /**
     * A CharSequence, so callers can pass styled text; it reaches the text view as given.
     */
    private CharSequence content;
    private String leftText = "", rightText = "";
    private FrameLayout vipPanel;
    private TextView recordToast;

    public void setListener(VipAskListener listener) {
        this.listener = listener;
    }

    @Override
    public View getContentViewCus(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_vip_ask_layout, null);
        TextView contentTe = view.findViewById(R.id.dialog_ask_content);

        ImageView backTe = view.findViewById(R.id.dialog_ask_cancel);
        TextView sureTe = view.findViewById(R.id.dialog_ask_sure);


        TextView baifen = view.findViewById(R.id.dialog_vip_content);
        //按钮
        vipPanel = view.findViewById(R.id.dialog_vip_open);

        recordToast = view.findViewById(R.id.dialog_inner_record_toast);
        //点击事件
        backTe.setOnClickListener(this);
        sureTe.setOnClickListener(this);
        vipPanel.setOnClickListener(this);

        //设置内容
        if (!TextUtil.isEmpty(content)) contentTe.setText(content);

        // Empty labels are replaced by string resources and written back into the fields; the
        // right label is then put on the confirm button.
        if (TextUtil.isEmpty(leftText)) leftText = activity.getString(R.string.dialog_vip_left);
        if (TextUtil.isEmpty(rightText)) rightText = activity.getString(R.string.dialog_vip_right);
        sureTe.setText(rightText);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) return;
        int id = v.getId();

        // Both buttons call the listener first and dismiss afterwards, so each callback runs while
        // the dialog is still showing.
        if (id == R.id.dialog_ask_cancel) {
            if (listener != null) listener.onClickCancel();
            dismiss();
        } else if (id == R.id.dialog_ask_sure) {
            if (listener != null) listener.onClickSure();

            dismiss();
        }
    }

    @Override
    public void onShowListener() {


    }

    @Override
    public void onDissMissListener() {
        // Since both button paths call dismiss(), onDismiss can arrive after onClickCancel or
        // onClickSure, not only when the dialog is closed some other way.
        if (listener != null) listener.onDismiss();
    }

    public interface VipAskListener {
        void onClickCancel();

        void onClickSure();

        void onDismiss();
    }

    private VipAskDialog() {

    }

    public static class VipAskBuilder {

        private WeakReference activityRef;
        private VipAskDialog dialog;

        public VipAskBuilder(Activity activity) {
            this.activityRef = new WeakReference(activity);
            dialog = new VipAskDialog();
        }

        public VipAskDialog build() {
            // The constructor always sets activityRef; only the activity it refers to can be null
            // when passed to initDialog.
            if (activityRef != null) {
                Activity activity = (Activity) activityRef.get();
                dialog.initDialog(activity);
            }
            return dialog;
        }

        public VipAskBuilder setContent(CharSequence content) {
            dialog.content = content;
            return this;
        }

        public VipAskBuilder setLeftText(String leftText) {
            dialog.leftText = leftText;
            return this;
        }

        public VipAskBuilder setRightText(String rightText) {
            dialog.rightText = rightText;
            return this;
        }


    }
}
