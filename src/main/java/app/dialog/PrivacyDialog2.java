/*
 * Builds a privacy-consent dialog whose title, body and button labels can be overridden through
 * PrivacyBuilder. Below the body is a line that shows either caller text or two tappable phrases
 * opening the privacy and terms URLs from AppSettings. The builder creates the dialog through the
 * private constructor, writes its fields directly and hands the activity to initDialog in build().
 * getContentViewCus then inflates the layout and applies whatever was set. Button taps are
 * filtered by AntiShake and reported through PrivacyListener.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.briretra.baseproject.base.dialog.BaseDialog;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.UrlOutsideHelper;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.MyClickText;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.activity.WebViewActivity;

import java.lang.ref.WeakReference;

public class PrivacyDialog2 extends BaseDialog implements View.OnClickListener {
    private PrivacyListener listener;
    /**
     * cancelText and sureText start empty and the others null, so unset values leave the layout's
     * own text in place; otherText is only used when customOther is true.
     */
    private String title, content, cancelText = "", otherText, sureText = "";
    private boolean customOther = false;

    /**
     * Locates each link phrase by its first occurrence in the full sentence; e.g. a 14-character
     * phrase found at index 5 makes characters 5 to 19 clickable. If either phrase is absent from
     * the sentence, no spans are added and the view keeps its layout text.
     */
    private void setAgreementLinks(TextView otherTe) {
        String txt = mContext.getString(R.string.privacy_dialog_other_deal);
        String privacy = mContext.getString(R.string.privacy_privacy_deal);
        String deal = mContext.getString(R.string.privacy_service_deal);
        int index1 = txt.indexOf(privacy);
        int index2 = txt.indexOf(deal);
        if (index1 >= 0 && index2 >= 0) {
            SpannableString spannableString = new SpannableString(txt);
            spannableString.setSpan(new MyClickText(mContext, new MyClickText.OnTextClickListener() {
                @Override
                public void onTextClick() {
                    String url = AppSettings.getInstance().getPrivacyUrl(mContext);
                    openUrl(url);

                }
            }), index1, index1 + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new MyClickText(mContext, new MyClickText.OnTextClickListener() {
                @Override
                public void onTextClick() {
                    String url = AppSettings.getInstance().getTermsUrl(mContext);
                    openUrl(url);
                }
            }), index2, index2 + deal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            otherTe.setText(spannableString);
            // Without LinkMovementMethod the click spans would not receive touches; the highlight
            // colour is the background shown while a link is pressed.
            otherTe.setMovementMethod(LinkMovementMethod.getInstance());
            otherTe.setHighlightColor(Color.parseColor("#eeeeee"));
        }
    }

    /**
     * Tries the external URL helper first; any exception from it falls back to opening the URL
     * inside WebViewActivity.
     */
    private void openUrl(String url) {
        try {
            UrlOutsideHelper.Companion
                    .getInstance()
                    .startUrl(
                            mContext,
                            url
                    );
        } catch (Exception e) {
            e.printStackTrace();
            WebViewActivity.startWithUrlAndType(mContext, url, false);
        }
    }

    @Override
    public View getContentViewCus(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_privacy_layout, null);
        TextView titleTe = view.findViewById(R.id.dialog_privacy_title);
        TextView contentTe = view.findViewById(R.id.dialog_privacy_content);
        TextView otherTe = view.findViewById(R.id.dialog_privacy_other);
        TextView cancelTe = view.findViewById(R.id.dialog_privacy_cancel);
        TextView sureTe = view.findViewById(R.id.dialog_privacy_sure);
        //点击事件
        cancelTe.setOnClickListener(this);
        sureTe.setOnClickListener(this);
        if (!TextUtil.isEmpty(title)) titleTe.setText(title);
        if (!TextUtil.isEmpty(content)) contentTe.setText(content);
        if (!TextUtil.isEmpty(cancelText)) cancelTe.setText(cancelText);
        if (!TextUtil.isEmpty(sureText)) sureTe.setText(sureText);
        // With customOther set, otherText is shown as plain text with no links; otherwise the
        // agreement links are built from string resources.
        if (customOther) {
            otherTe.setText(otherText);
        } else {
            setAgreementLinks(otherTe);
        }

        return view;
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // When AntiShake.check reports true for this view id, the tap is ignored entirely.
        if (AntiShake.check(v.getId())) return;
        int id = v.getId();
        // Cancel dismisses before calling back, while sure calls back before dismissing, so
        // onClickSure runs while the dialog is still showing.
        if (id == R.id.dialog_privacy_cancel) {
            dismiss();
            if (listener != null) listener.onClickCancel();

        } else if (id == R.id.dialog_privacy_sure) {
            if (listener != null) listener.onClickSure();
            dismiss();
        }
    }

    @Override
    public void onShowListener() {

    }

    @Override
    public void onDissMissListener() {

    }

    public interface PrivacyListener {
        void onClickCancel();

        void onClickSure();
    }

    private PrivacyDialog2() {
    }

    public static class PrivacyBuilder {

        private WeakReference activityRef;
        private PrivacyDialog2 dialog;

        public PrivacyBuilder(Activity activity) {
            this.activityRef = new WeakReference(activity);
            dialog = new PrivacyDialog2();
        }

        public PrivacyDialog2 build() {
            // activityRef is assigned in the constructor, so this test always passes; the activity
            // it refers to may already be gone, and initDialog then receives null.
            if (activityRef != null) {
                Activity activity = (Activity) activityRef.get();
                dialog.initDialog(activity);
            }
            return dialog;
        }

        /**
         * Each setter writes straight into the dialog's field and returns the builder for
         * chaining; getContentViewCus reads these fields when it builds the view.
         */
        public PrivacyBuilder setContent(String content) {
            dialog.content = content;
            return this;
        }

        public PrivacyBuilder setCustomOther(boolean customOther) {
            dialog.customOther = customOther;
            return this;
        }

        public PrivacyBuilder setCancelText(String cancelText) {
            dialog.cancelText = cancelText;
            return this;
        }

        public PrivacyBuilder setOtherText(String otherText) {
            dialog.otherText = otherText;
            return this;
        }

        public PrivacyBuilder setSureText(String sureText) {
            dialog.sureText = sureText;
            return this;
        }

        public PrivacyBuilder setTitle(String title) {
            dialog.title = title;
            return this;
        }


    }
}
