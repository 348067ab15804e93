/*
 * Shows one file or folder, passed in through newInstance, as a bottom sheet with its details,
 * share targets and a tool list. onCreate reads the File from the arguments and initView binds the
 * views and click listeners. doMyWork then takes the host activity as a FileManagerActivity, fills
 * the labels, builds the tool items and attaches the adapter. Share clicks send images through
 * OnekeyShare and other files to a chosen app package, while tool clicks edit, rename, copy, move
 * or delete. After rename or delete, the host's reloadFiles runs so its listing reflects the
 * change.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.base.fragment.BaseBottomSheetFrag;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.FileUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.FileBotBean;
import com.briretra.pictureedit.mvp.ui.activity.FileManagerActivity;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.activity.ShowWordActivity;
import com.briretra.pictureedit.mvp.ui.adapter.FileToolAdapter;
import com.briretra.pictureedit.utils.PlatformUtil;
import com.mob.MobSDK;

import analytics.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialog.EditDialog;

public class FileDetailFragment extends BaseBottomSheetFrag implements View.OnClickListener {

    private TextView nameText;
    private TextView timeText;
    private TextView sizeText;
    private TextView formatText;
    private LinearLayout dingdingLayout;
    private LinearLayout qqLayout;
    private LinearLayout wechatLayout;
    private RecyclerView toolList;
    private TextView backView;
    private LinearLayout infoLayout;
    private LinearLayout shareLayout;

    /**
     * The file or folder being shown; it is set only from the arguments and later methods
     * dereference it without checks, so the fragment must be created with them, as newInstance
     * does.
     */
    private File file;
    /**
     * Holds FileBotBean items; the adapter is built on this same list, so an adapter position is
     * also an index here.
     */
    private List toolItems;
    /**
     * Filled by showFileInfo and used as the rename prefill, so showFileInfo must run before any
     * rename click.
     */
    private String fileName;
    private int argType;
    private FileManagerActivity fileManager;
    /**
     * Built on first rename and reused for later ones.
     */
    private EditDialog renameDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_file_detail;
    }

    @Override
    protected void setContentView(Dialog dialog) {
        // Full width, with height fitting the content, so the sheet is only as tall as its rows.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(rootView, lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These keys must match the ones written in newInstance.
            file = (File) getArguments().getSerializable("act_content");
            argType = getArguments().getInt("act_type");
        }
    }

    @Override
    public void initView() {
        nameText = rootView.findViewById(R.id.file_name);
        timeText = rootView.findViewById(R.id.file_time);
        sizeText = rootView.findViewById(R.id.file_size);
        formatText = rootView.findViewById(R.id.file_format);
        dingdingLayout = rootView.findViewById(R.id.share_dd_layout);
        qqLayout = rootView.findViewById(R.id.share_qq_layout);
        wechatLayout = rootView.findViewById(R.id.share_wx_layout);
        toolList = rootView.findViewById(R.id.tool_list);
        backView = rootView.findViewById(R.id.file_back);
        infoLayout = rootView.findViewById(R.id.file_info_layout);
        shareLayout = rootView.findViewById(R.id.file_share_layout);

        dingdingLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void doMyWork() {
        fileManager = (FileManagerActivity) getActivity();
        showFileInfo();
        buildToolItems();
        setupToolList();
    }

    @Override
    public void onClick(View view) {
        // Returns early when AntiShake.check returns true for this view id, so the click does
        // nothing.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.file_back:
                dismiss();
                break;
            case R.id.share_dd_layout:
                // The int picks the package in shareToApp: 0 for Dingding, 1 for QQ, 2 for Wechat.
                shareFile(Dingding.NAME, 0);
                EventTracker.track(mContext, "event_file_manager", "作品管理_分享_钉钉");
                break;
            case R.id.share_qq_layout:
                shareFile(QQ.NAME, 1);
                EventTracker.track(mContext, "event_file_manager", "作品管理_分享_QQ");
                break;
            case R.id.share_wx_layout:
                shareFile(Wechat.NAME, 2);
                EventTracker.track(mContext, "event_file_manager", "作品管理_分享_微信");
                break;
        }
    }

    // Images go through the share SDK, other files are handed to the target app directly
    private void shareFile(String platform, int shareType) {
        // Records the policy grant with MobSDK before either share path runs.
        MobSDK.submitPolicyGrantResult(true, null);
        if (FilePathManager.isImageFile(file.getAbsolutePath())) {
            shareByOneKey(platform);
        } else {
            shareToApp(shareType);
        }
    }


    private void setupToolList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        toolList.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter<FileBotBean, BaseViewHolder> baseQuickAdapter = new FileToolAdapter(toolItems);
        toolList.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FileBotBean item = (FileBotBean) toolItems.get(position);
                // Branches on the item type rather than the position, because a folder has no edit
                // item; for a folder, position 0 is type 2, rename.
                switch (item.getType()) {
                    case 1:
                        String path = file.getAbsolutePath();
                        if (FilePathManager.isImageFile(path)) {
                            // Images open the image editor with 0 as its third argument; any other
                            // file opens in ShowWordActivity.
                            ImageEdit2Activity.start(mContext, path, 0);
                        } else {
                            ShowWordActivity.start(getActivity(), path);
                        }
                        EventTracker.track(mContext, "event_file_manager", "作品管理_编辑");
                        break;
                    case 2:
                        showRenameDialog(fileName);
                        EventTracker.track(mContext, "event_file_manager", "作品管理_重命名");
                        break;
                    case 3:
                        if (fileManager != null) {
                            // False here and true in the move case tell the host which batch
                            // operation to offer for this path.
                            fileManager.showBatchOptions(false, file.getAbsolutePath());
                        }
                        EventTracker.track(mContext, "event_file_manager", "作品管理_复制");
                        break;
                    case 4:
                        if (fileManager != null) {
                            fileManager.showBatchOptions(true, file.getAbsolutePath());
                        }
                        EventTracker.track(mContext, "event_file_manager", "作品管理_移动");
                        break;
                    case 5:
                        // The host list is reloaded right after the delete call so the removed
                        // entry disappears.
                        FileUtil.deleteFile(file);
                        refreshFileManager();
                        EventTracker.track(mContext, "event_file_manager", "作品管理_删除");
                        break;
                }
                // Runs after every branch, so the sheet closes whatever item was tapped.
                dismiss();
            }
        });
    }

    private void refreshFileManager() {
        if (fileManager != null) {
            fileManager.reloadFiles();
        }
    }

    private void buildToolItems() {
        toolItems = new ArrayList();
        // Only regular files get the edit tool; a folder's list starts at rename and has four
        // items.
        if (file.isFile()) {
            toolItems.add(new FileBotBean(1, getString(R.string.file_tool_edit)));
        }
        toolItems.add(new FileBotBean(2, getString(R.string.file_tool_rename)));
        toolItems.add(new FileBotBean(3, getString(R.string.file_tool_copy)));
        toolItems.add(new FileBotBean(4, getString(R.string.file_tool_move)));
        toolItems.add(new FileBotBean(5, getString(R.string.file_tool_del)));
    }

    private void showFileInfo() {
        String path = file.getAbsolutePath();
        fileName = FilePathManager.getFileNameFromPath(path);
        String sizeStr = FileUtil.getFormatSize(file.length(),2,true);
        // The suffix is upper-cased for display; since rename appends "." plus this suffix, it
        // carries no dot, so "report.pdf" shows as PDF.
        String formatStr = FilePathManager.getFileSuffix(path).toUpperCase();
        String timeStr = FileUtil.getFileLastModifiedTime(file, "yyyy/MM/dd HH:mm");
        nameText.setText(fileName);
        timeText.setText(getString(R.string.file_create_time, timeStr));
        formatText.setText(getString(R.string.file_format, formatStr));
        sizeText.setText(getString(R.string.file_size, sizeStr));

        // Folders keep the name row but hide the info and share sections, so their size, time and
        // format are never visible.
        if (file.isDirectory()) {
            infoLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Packs the file as a Serializable and the open type as an int under the keys onCreate reads.
     */
    public static FileDetailFragment newInstance(File file, int openType) {
        FileDetailFragment instance = new FileDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("act_content", file);
        bundle.putInt("act_type", openType);
        instance.setArguments(bundle);
        return instance;
    }


    private void shareByOneKey(String platform) {
        try {
            MobSDK.submitPolicyGrantResult(true, null);
            OnekeyShare oks = new OnekeyShare();
            // With a null platform no target is set on OnekeyShare.
            if (null != platform) {
                oks.setPlatform(platform);
            }
            oks.setTitle("");
            // Dingding receives decoded bitmap data, while the other platforms receive the image
            // path.
            if (Dingding.NAME.equals(platform)) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                oks.setImageData(bitmap);
            } else {
                oks.setImagePath(file.getAbsolutePath());
            }
            oks.show(mContext);

        } catch (Exception e) {
            ToastUtil.s("分享异常，请重试！");

        }
    }

    private void shareToApp(int type) {
        // QQ's package is the default, so a type outside 0 to 2 still shares to QQ.
        String packageName = "com.tencent.mobileqq";
        switch (type) {
            case 0:
                // 钉钉
                packageName = "com.alibaba.android.rimet";
                break;
            case 1:
                packageName = "com.tencent.mobileqq";
                break;
            case 2:
                packageName = "com.tencent.mm";
                break;
        }
        // The same helper is used for all three packages; only the package name differs.
        PlatformUtil.shareToQQ(getActivity(), file, packageName);
    }

    private void showRenameDialog(String name) {
        if (renameDialog == null) {
            renameDialog = new EditDialog.EditDialogBuilder((Activity) mContext).build();
        }
        // The dialog is shown first and then given the text and listener; setting the listener on
        // each call replaces the earlier one.
        renameDialog.show();
        renameDialog.setInputText(name);
        renameDialog.setListener(new EditDialog.InputListener() {
            @Override
            public void onInputConfirmed(String content) {
                // A file keeps its extension, so typing "notes" for "a.txt" renames it to
                // "notes.txt"; a folder takes the typed text as is.
                if (file.isFile()) {
                    String suffix = FilePathManager.getFileSuffix(file.getAbsolutePath());
                    content += "." + suffix;
                }
                FileUtil.renameFile(file, content);
                // The host reloads after the rename call so the listing shows the new name.
                refreshFileManager();
            }
        });
    }

}
