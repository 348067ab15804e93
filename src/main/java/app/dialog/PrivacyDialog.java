/*
 * Shows the privacy consent dialog, whose texts hold clickable links to the privacy policy and the
 * terms of service, and reports the user's choice to a PrivacyListener. PrivacyDialogBuilder makes
 * the instance and passes the activity to initDialog on build. getContentViewCus inflates the
 * layout, finds the views and calls bindButtons, which builds the link spans before attaching
 * click handlers. Agree and refuse each notify the listener, if one is set, and dismiss. A link
 * tap gets a URL from AppSettings and opens it externally, falling back to WebViewActivity.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briretra.baseproject.base.dialog.BaseDialog;
import com.briretra.baseproject.utils.UrlOutsideHelper;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.MyClickText;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.activity.WebViewActivity;

import java.lang.ref.WeakReference;

public final class PrivacyDialog extends BaseDialog implements View.OnClickListener {

    private TextView privacyToast;
    private TextView privacyDeal;
    private ImageView privacyDealView;
    private TextView privacyAgree;
    private TextView privacyRefuse;
    private PrivacyListener listener;

    /**
     * Has no setters; set the listener on the built dialog with setListener.
     */
    public static final class PrivacyDialogBuilder {
        private final PrivacyDialog dialog;
        private final WeakReference weakReference;

        public PrivacyDialogBuilder(Activity context) {
            weakReference = new WeakReference(context);
            dialog = new PrivacyDialog();
        }

        /**
         * Repeated build calls reuse the one dialog created in the constructor and pass the
         * activity to initDialog again.
         */
        public PrivacyDialog build() {
            if (weakReference != null) {
                dialog.initDialog((Activity) weakReference.get());
            }
            return dialog;
        }
    }

    @Override
    public void onShowListener() {

    }

    @Override
    public void onDissMissListener() {

    }

    private void setupPrivacyText() {
        String ought_privacy_toast = mContext.getString(R.string.privacy_toast);
        String privacy_privacy_deal = mContext.getString(R.string.privacy_privacy_deal);
        String privacy_service_deal = mContext.getString(R.string.privacy_service_deal);

        // indexOf returns -1 when a link phrase is absent, and setSpan then throws, so the toast
        // string must contain both phrases.
        int priIndex1 = ought_privacy_toast.indexOf(privacy_privacy_deal);
        int serviceIndex1 = ought_privacy_toast.indexOf(privacy_service_deal);
        SpannableString pritSpannableStringBuilder = new SpannableString(ought_privacy_toast);
        pritSpannableStringBuilder.setSpan(new MyClickText(mContext, () -> openPrivacyPolicy()),
                priIndex1, priIndex1 + privacy_privacy_deal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pritSpannableStringBuilder.setSpan(new MyClickText(mContext, () -> openServiceAgreement()),
                serviceIndex1, serviceIndex1 + privacy_service_deal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyToast.setText(pritSpannableStringBuilder);
        privacyToast.setMovementMethod(LinkMovementMethod.getInstance());
        // Tapped links are highlighted with #eeeeee instead of the default highlight color.
        privacyToast.setHighlightColor(Color.parseColor("#eeeeee"));

        String ought_privacy_deal = mContext.getString(R.string.privacy_deal);
        int priIndex = ought_privacy_deal.indexOf(privacy_privacy_deal);
        int serviceIndex = ought_privacy_deal.indexOf(privacy_service_deal);
        SpannableString privacySpannableStringBuilder = new SpannableString(ought_privacy_deal);
        // All three spans on the second text use this color.
        int textRes = ContextCompat.getColor(mContext, R.color.color_font_B8BABF);
        // The leading span covers the text before the privacy phrase. If that phrase starts at
        // index 8, characters 0 to 7 route to onDealClick.
        privacySpannableStringBuilder.setSpan(
                new MyClickText(mContext, false,
                        textRes, () -> onDealClick()),
                0,
                priIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpannableStringBuilder.setSpan(
                new MyClickText(mContext, false, textRes, () -> openPrivacyPolicy()),
                priIndex,
                priIndex + privacy_privacy_deal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same rule as above: the deal string must contain both phrases, or indexOf yields -1 and
        // setSpan fails.
        privacySpannableStringBuilder.setSpan(
                new MyClickText(mContext, false, textRes, () -> openServiceAgreement()),
                serviceIndex, serviceIndex + privacy_service_deal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyDeal.setText(privacySpannableStringBuilder);
        privacyDeal.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onDealClick() {
    }

    private void bindButtons() {
        // The spans are built before the listeners are attached, and they need the view fields
        // assigned in getContentViewCus.
        setupPrivacyText();
        privacyAgree.setOnClickListener(this);
        privacyRefuse.setOnClickListener(this);
        privacyDealView.setOnClickListener(this);
    }

    @Override
    public View getContentViewCus(Activity mContext) {
        View view = mContext.getLayoutInflater().inflate(R.layout.dialog_privacy_content_layout, null);
        privacyToast = (TextView) view.findViewById(R.id.privacy_toast);
        privacyDeal = (TextView) view.findViewById(R.id.privacy_deal_text);
        privacyDealView = (ImageView) view.findViewById(R.id.privacy_deal_view);
        privacyAgree = (TextView) view.findViewById(R.id.privacy_agree);
        privacyRefuse = (TextView) view.findViewById(R.id.privacy_refuse);
        bindButtons();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.privacy_agree:
                // The listener is optional. Agree and refuse both dismiss whether or not one is
                // set, after notifying it.
                if (listener != null) {
                    listener.onAgree();
                }
                dismiss();
                break;
            case R.id.privacy_refuse:
                if (listener != null) {
                    listener.onRefuse();

                }
                dismiss();
                break;
            case R.id.privacy_deal_view:
                onDealClick();
                break;
        }
    }

    private void openPrivacyPolicy() {
        String url = AppSettings.getInstance().getPrivacyUrl(mContext);
        openUrl(url);
    }

    private void openServiceAgreement() {
        String url = AppSettings.getInstance().getTermsUrl(mContext);
        openUrl(url);
    }

    private void openUrl(String url) {
        try {
            // Any exception from the external opener falls back to opening the same URL in
            // WebViewActivity.
            UrlOutsideHelper.Companion.getInstance().startUrl(mContext, url);
        } catch (Exception e) {
            e.printStackTrace();
            WebViewActivity.startWithUrlAndType(mContext, url, false);
        }
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    public interface PrivacyListener {
        void onAgree();

        void onRefuse();
    }

}
