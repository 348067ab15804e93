/*
 * Shows a bottom sheet with three share choices for a file. A tap is turned into an index, the
 * index into an app package name, and the name is passed with the file to PlatformUtil.shareToQQ.
 * newInstance stores the file and an int under argument keys that onCreate reads back. Dismissal
 * is passed on to an optional DismissListener.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briretra.baseproject.base.fragment.BaseBottomSheetFrag;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.utils.PlatformUtil;

import java.io.File;

public class OcrShareBottomSheetFrag extends BaseBottomSheetFrag implements View.OnClickListener {
    private LinearLayout wxLayout, ddLayout, qqLayout;
    private File content;
    private int type;

    private DismissListener dismissListener;

    /**
     * Indexes 0, 1 and 2 each pick a package; any other index keeps the initial value, which is
     * the same as for 1.
     */
    private void shareToPlatform(int type) {
        String packageName = "com.tencent.mobileqq";
        switch (type) {
            case 0:
                packageName = "com.alibaba.android.rimet"; // 钉钉
                break;
            case 1:
                packageName = "com.tencent.mobileqq"; // QQ
                break;
            case 2:
                packageName = "com.tencent.mm"; // 微信
                break;
        }

        PlatformUtil.shareToQQ(getActivity(),content,packageName);
    }

    /**
     * The keys written here must match the ones onCreate reads; the File goes in as a
     * Serializable.
     */
    public static OcrShareBottomSheetFrag newInstance(File content,int shareType) {
        OcrShareBottomSheetFrag quickOpDialogFragment = new OcrShareBottomSheetFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("act_content", content);
        bundle.putInt("act_type", shareType);
        quickOpDialogFragment.setArguments(bundle);
        return quickOpDialogFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_ocrsheet;
    }

    @Override
    public void initView() {
        ddLayout = (LinearLayout) rootView.findViewById(R.id.share_dd_layout);
        qqLayout = (LinearLayout) rootView.findViewById(R.id.share_qq_layout);
        wxLayout = (LinearLayout) rootView.findViewById(R.id.share_wx_layout);
        ddLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        // Lets the user cancel the sheet.
        setCancelable(true);
    }

    @Override
    public void doMyWork() {

    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_dd_layout:
                shareToPlatform(0);
                break;
            case R.id.share_qq_layout:
                shareToPlatform(1);
                break;
            case R.id.share_wx_layout:
                shareToPlatform(2);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is created without arguments, content stays null and type stays 0.
        if (getArguments() != null) {
            content = (File) getArguments().getSerializable("act_content");
            type = getArguments().getInt("act_type");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is optional and runs after the base dismissal.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected void setContentView(Dialog dialog) {

        // The sheet fills the dialog's width and is only as tall as its content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(rootView, layoutParams);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
