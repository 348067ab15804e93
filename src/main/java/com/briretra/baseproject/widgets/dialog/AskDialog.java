/*
 * Confirmation dialog with a title, a message and two buttons, assembled through the nested
 * Builder. The Builder writes the texts straight into a new instance and then hands the activity
 * to initDialog. getContentViewCus inflates the layout, applies those texts and routes both
 * buttons' clicks to onClick, which dismisses the dialog and reports to the optional
 * OnClickAskDialogListener. setDialogContent and setLeftText work on views found in
 * getContentViewCus, so they need that method to have run first.
 */
package com.briretra.baseproject.widgets.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.briretra.baseproject.R;
import com.briretra.baseproject.base.dialog.BaseDialog;
import com.briretra.baseproject.utils.TextUtil;

import java.lang.ref.WeakReference;

public class AskDialog extends BaseDialog implements View.OnClickListener {

    private OnClickAskDialogListener listener;
    private String mDialogLeftText;
    private String mDialogRightText;
    private TextView mContentText;
    private TextView mCancelText;
    private String mDialogContent;
    private String mDialogTitle;

    /**
     * Private so instances come only from Builder; presets the two button labels, which
     * Builder.setLeftText and setRightText may replace.
     */
    private AskDialog() {
        mDialogLeftText = "取消";
        mDialogRightText = "确认";
    }

    @Override
    public View getContentViewCus(Activity activity) {
        View mContentView = activity.getLayoutInflater().inflate(R.layout.dialog_ask_layout, null);
        TextView title = mContentView.findViewById(R.id.dialog_ask_title);
        mContentText = mContentView.findViewById(R.id.dialog_ask_content);
        mCancelText = mContentView.findViewById(R.id.dialog_ask_cancel);
        TextView sure = mContentView.findViewById(R.id.dialog_ask_sure);
        mCancelText.setOnClickListener(this);
        sure.setOnClickListener(this);
        // Title and content are set only when non-empty, leaving the layout's own text otherwise;
        // the button labels are always applied.
        if (!TextUtil.isEmpty(mDialogTitle)) {
            title.setText(mDialogTitle);
        }
        if (!TextUtil.isEmpty(mDialogContent)) {
            mContentText.setText(mDialogContent);
        }
        mCancelText.setText(mDialogLeftText);
        sure.setText(mDialogRightText);
        return mContentView;
    }

    public String getLeftText() {
        return mDialogLeftText;
    }

    @Override
    public void onClick(View view) {
        // Cancel dismisses before notifying the listener, while confirm notifies first and
        // dismisses after; with no listener set, either button just dismisses.
        if (view.getId() == R.id.dialog_ask_cancel) {
            dismiss();
            if (listener != null) {
                listener.onClickCancel();
            }
        } else if (view.getId() == R.id.dialog_ask_sure) {
            if (listener != null) {
                listener.onClickSure();
            }
            dismiss();
        }
    }

    @Override
    public void onDissMissListener() {

    }

    @Override
    public void onShowListener() {

    }

    /**
     * Updates only the view; mDialogContent keeps the value given to the Builder.
     */
    public void setDialogContent(String content) {
        mContentText.setText(content);
    }

    public void setLeftText(String leftText) {
        this.mDialogLeftText = leftText;
        this.mCancelText.setText(mDialogLeftText);
    }

    public void setOnClickAskDialogListener(OnClickAskDialogListener clickTip) {
        this.listener = clickTip;
    }

    public static class Builder {

        /**
         * The activity is held weakly; if it has been collected by build time, initDialog receives
         * null.
         */
        private WeakReference<Activity> mAtyRef;
        private AskDialog mAskDialog;

        public Builder(Activity mAty) {
            this.mAtyRef = new WeakReference<>(mAty);
            this.mAskDialog = new AskDialog();
        }

        public Builder setContent(String content) {
            mAskDialog.mDialogContent = content;
            return Builder.this;
        }

        public Builder setTitle(String title) {
            mAskDialog.mDialogTitle = title;
            return Builder.this;
        }

        public Builder setLeftText(String leftText) {
            mAskDialog.mDialogLeftText = leftText;
            return Builder.this;
        }

        public Builder setRightText(String rightText) {
            mAskDialog.mDialogRightText = rightText;
            return Builder.this;
        }

        public AskDialog build() {
            if (mAtyRef != null) {
                mAskDialog.initDialog(mAtyRef.get());
            }
            return mAskDialog;
        }
    }

    public interface OnClickAskDialogListener {
        void onClickCancel();

        void onClickSure();
    }

}
