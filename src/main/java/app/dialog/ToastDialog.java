/*
 * Shows a message dialog with an optional title and a single confirm button, configured through
 * ToastBuilder and reported through ToastListener. The builder fills the fields and passes the
 * activity to initDialog in build(), and getContentViewCus inflates the layout and applies them.
 */
package app.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.briretra.baseproject.base.dialog.BaseDialog;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.R;

import java.lang.ref.WeakReference;

public class ToastDialog extends BaseDialog implements View.OnClickListener {
    private ToastListener listener;
    private String title, message, sureText;
    /**
     * Controls the confirm button and its divider line together, so both are shown or hidden as a
     * pair.
     */
    private boolean showButtons = true;

    public void setListener(ToastListener listener) {
        this.listener = listener;
    }


    @Override
    public View getContentViewCus(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_toast_layout, null);
        TextView titleTe = view.findViewById(R.id.dialog_toast_title);
        TextView contentTe = view.findViewById(R.id.dialog_toast_content);
        TextView sureTe = view.findViewById(R.id.dialog_toast_sure);
        View line = view.findViewById(R.id.dialog_toast_line);
        sureTe.setVisibility(showButtons ? View.VISIBLE : View.GONE);
        line.setVisibility(showButtons ? View.VISIBLE : View.GONE);


        // message must be set before the view is built, since equals is called on it. The exact
        // value "out" is a marker: the content becomes three string resources joined as HTML with
        // the middle one coloured. Any other message is shown verbatim.
        if (message.equals("out")) {
            contentTe.setText(Html.fromHtml(activity.getString(R.string.dialog_checkout_1) + "<font color='#2FECC5'>" + activity.getString(R.string.dialog_checkout_2) + "</font>" + activity.getString(R.string.dialog_checkout_3)));
        } else {
            contentTe.setText(message);
        }
        if (!TextUtil.isEmpty(sureText)) sureTe.setText(sureText);
        // An empty or unset title hides the title view instead of leaving a blank row.
        if (TextUtil.isEmpty(title)) {
            titleTe.setVisibility(View.GONE);
        } else {
            titleTe.setText(title);


        }
        sureTe.setOnClickListener(this);

        return view;
    }

    @Override

    public void onClick(View v) {
        // The dialog closes first and the listener runs afterwards.
        if (AntiShake.check(v.getId())) return;
        int id = v.getId();
        if (id == R.id.dialog_toast_sure) {
            dismiss();
            if (listener != null) listener.onClick();
        }
    }

    @Override
    public void onShowListener() {

    }

    @Override
    public void onDissMissListener() {

    }

    public interface ToastListener {
        void onClick();
    }

    private ToastDialog() {
    }

    public static class ToastBuilder {

        private WeakReference activityRef;
        private ToastDialog dialog;

        public ToastBuilder(Activity activity) {
            this.activityRef = new WeakReference(activity);
            dialog = new ToastDialog();
        }

        public ToastDialog build() {
            if (activityRef != null) {
                Activity activity = (Activity) activityRef.get();
                dialog.initDialog(activity);
            }
            return dialog;
        }

        public ToastBuilder setMessage(String message) {
            dialog.message = message;
            return this;

        }

        public ToastBuilder setSureText(String sureText) {
            dialog.sureText = sureText;
            return this;
        }

        public ToastBuilder setTitle(String title) {
            dialog.title = title;
            return this;
        }


    }
}
