/*
 * Shows a one-line text input dialog with a title, a hint, a clear button, confirm and cancel, and
 * hands the confirmed text to an InputListener. EditDialogBuilder creates the instance and stores
 * the title and hint. build then passes the activity to initDialog. getContentViewCus reads those
 * fields when it inflates the layout, binds the views and attaches this object as the click and
 * text listener. Confirm trims the text and rejects empty input and names that FilePathManager
 * reports as repeated. It then notifies the listener, hides the keyboard and closes.
 */
package app.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretra.baseproject.base.dialog.BaseDialog;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.KeyboardUtils;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.R;

import java.lang.ref.WeakReference;

public class EditDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    private ImageView clearButton;
    private EditText inputView;
    private String title;
    private String hint;
    /**
     * Private so that instances come only from EditDialogBuilder.
     */
    private EditDialog() {
    }

    @Override
    public void onShowListener() {

    }

    @Override
    public void onDissMissListener() {

    }

    private void closeDialog() {
        dismiss();
    }

    @Override
    public View getContentViewCus(Activity mContext) {
        View view = mContext.getLayoutInflater().inflate(R.layout.dialog_edit_layout, null);

        TextView titleTv = (TextView) view.findViewById(R.id.dialog_edit_title);
        TextView sureTv = (TextView) view.findViewById(R.id.dialog_edit_sure);
        TextView cancelTv = (TextView) view.findViewById(R.id.dialog_edit_cancel);
        clearButton = (ImageView) view.findViewById(R.id.dialog_edit_clear);
        // clearButton and inputView are assigned only here, so setInputText and both listeners
        // need this method to have run first or they touch null fields.
        inputView = (EditText) view.findViewById(R.id.dialog_edit_input);

        // A blank title or hint leaves the layout's own text in place.
        if (!TextUtil.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtil.isEmpty(hint)) {
            inputView.setHint(hint);
        }

        sureTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        inputView.addTextChangedListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // A click for which AntiShake.check returns true is dropped before any branch runs.
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_edit_clear:
                inputView.setText("");
                KeyboardUtils.showKeyboard(inputView);
                break;
            case R.id.dialog_edit_sure:
                // Input is trimmed, so text of only spaces counts as empty. The toast then shows
                // the hint if one was set, otherwise the default prompt string.
                String input = inputView.getText().toString().trim();
                if (TextUtil.isEmpty(input)) {
                    String msg = mContext.getString(R.string.dialog_title_input);
                    if (TextUtil.isEmpty(hint)) {
                        ToastUtil.s(msg);
                    } else {
                        ToastUtil.s(hint);
                    }
                } else {
                    // A repeated name keeps the dialog open and skips the listener, so the user
                    // can edit the text.
                    if (FilePathManager.checkRepeatFileName(input)) {
                        ToastUtil.s(mContext.getString(R.string.toast_file_name_repeat));
                        return;
                    }
                    // The listener runs while the dialog is still open; closing waits 100 ms after
                    // hideKeyboard.
                    if (listener != null) {
                        listener.onInputConfirmed(input);
                    }

                    KeyboardUtils.hideKeyboard(inputView);
                    inputView.postDelayed(() -> closeDialog(), 100);
                }
                break;
            case R.id.dialog_edit_cancel:
                KeyboardUtils.hideKeyboard(inputView);
                dismiss();
                break;
        }
    }

    private InputListener listener;

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString().trim();
        // Visibility follows the trimmed text, so input such as "  " hides the clear button.
        if (input.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void setInputText(String input) {
        inputView.setText(input);
        // Puts the cursor after the last character, e.g. "abc" puts it at index 3. Empty or null
        // input skips setSelection.
        if (!TextUtil.isEmpty(input)) {
            inputView.setSelection(input.length());
        }
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public interface InputListener {
        void onInputConfirmed(String input);
    }

    public static class EditDialogBuilder {
        private EditDialog dialog;
        /**
         * Holds the activity weakly until build is called.
         */
        private WeakReference activityRef;

        public EditDialogBuilder(Activity activity) {
            activityRef = new WeakReference(activity);
            dialog = new EditDialog();
        }

        public EditDialog build() {
            if (activityRef != null) {
                // The dialog is created once in the constructor, so each build call passes the
                // activity to initDialog again and returns the same instance.
                dialog.initDialog((Activity) activityRef.get());
            }
            return dialog;
        }

        /**
         * Set the title before build; getContentViewCus reads it only when the view is made. The
         * hint is read there and again on an empty confirm.
         */
        public EditDialogBuilder setHint(String hint) {
            dialog.hint = hint;
            return this;
        }

        public EditDialogBuilder setTitle(String title) {
            dialog.title = title;
            return this;
        }
    }
}
