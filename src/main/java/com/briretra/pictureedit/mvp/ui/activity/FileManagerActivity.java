/*
 * Browses a directory tree that starts at the root path carried in the "param" intent extra,
 * listing each folder through FileLister with the configured type filter and size threshold, and
 * opening image files in ImageEdit2Activity and other files in ShowWordActivity. currentPath names
 * the folder on screen, fileList holds its entries (adapter positions index into it), and
 * selectedPaths gathers absolute paths while select mode is on. The batch flow has two bottom
 * menus sharing one list: move, copy and delete first; then, for move or copy, confirm, new folder
 * and cancel, while the user browses to the target folder. Confirm hands the selection,
 * currentPath and moveMode to the presenter. The presenter's finish callbacks, and event type 11,
 * leave batch mode and reload the listing.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.FileUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.utils.permission.PermissionHelper;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.FileBotBean;
import com.briretra.pictureedit.bean.ParamEntity;
import com.briretra.pictureedit.mvp.ui.adapter.FileAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.FileBotAdapter;
import com.briretra.pictureedit.mvp.ui.fragment.FileDetailFragment;
import com.briretra.pictureedit.widgets.filepicker.widget.EmptyRecyclerView;

import ads.NativeAdManager;

import advert.AdManager;
import analytics.EventTracker;

import app.dialog.EditDialog;

import app.editor.BitmapLoadPresenter;

import m6.BitmapPresenterBase;
import m6.BitmapView;

import org.greenrobot.eventbus.Subscribe;

import w6.FileFilter;

import x6.FileLister;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableTransformer;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own BitmapView: createView returns this and createPresenter passes this to
 * the presenter, so the loading-dialog and finish overrides below are the view side of that
 * pairing.
 */
public class FileManagerActivity extends MvpBaseActivity<BitmapView, BitmapPresenterBase> implements BitmapView {

    @BindView(R.id.mRightView)
    ImageView mRightView;
    @BindView(R.id.mTopLeftTv)
    TextView mTopLeftTv;
    @BindView(R.id.mTopRightTv)
    TextView mTopRightTv;
    @BindView(R.id.file_list)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.file_more_layout)
    LinearLayout mFileMoreLayout;
    @BindView(R.id.file_bot_list)
    RecyclerView mFileBotList;
    @BindView(R.id.file_root_layout)
    RelativeLayout mRootLayout;
    @BindView(R.id.top_bar_layout)
    RelativeLayout mTopBarLayout;

    private FileAdapter fileAdapter;
    private ParamEntity param;
    private String currentPath;              // 当前真正路径
    /**
     * Replaced on every listing and handed to fileAdapter.setFiles, so click positions from the
     * adapter must index into this same list.
     */
    private List fileList; // 当前列表数据
    private EditDialog createDirDialog;
    @BindView(R.id.file_ad_container)
    FrameLayout mAdContainer;
    @BindView(R.id.mbackView)
    ImageView mBackView;
    @BindView(R.id.mTopTitle)
    TextView mTopTitle;
    /**
     * Shared by reference with botAdapter, so both menus clear and refill it in place and then
     * call notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
     */
    private List botItems;
    @BindView(R.id.file_create)
    TextView mCreateDir;
    @BindView(R.id.file_handle)
    TextView mFileHandle;
    @BindView(R.id.file_line)
    ImageView mFileLine;
    /**
     * Kept without a trailing separator so it can be compared with equals against paths from
     * getAbsolutePath and getParent.
     */
    private String rootPath;               // 根目录逻辑路径
    private FileFilter fileFilter;
    private FileBotAdapter botAdapter;
    private NativeAdManager adController;
    private final String logTag = "FilePickerLog";

    /**
     * Holds absolute path strings; it survives exitBatchMode(true), so a move or copy can still
     * read it after the bottom menu switches.
     */
    private ArrayList selectedPaths = new ArrayList();  // 选中的文件路径
    /**
     * Mirrors the select-all toggle and picks the mTopRightTv label in updateSelectAllText.
     */
    private boolean allSelected = false; // 是否全选
    /**
     * True when the move item started the flow and false for copy; passed to the presenter's
     * moveFiles on confirm.
     */
    private boolean moveMode = false;


    /**
     * botItems is created here, so this must run before initBotList hands the list to its adapter,
     * as initDatas does.
     */
    private void initViews() {
        botItems = new ArrayList();
        mBackView.setVisibility(View.VISIBLE);
        mRightView.setVisibility(View.VISIBLE);
        mTopTitle.setText(getString(R.string.file_title));
        mTopBarLayout.setBackgroundColor(Color.WHITE);
        mRightView.setImageResource(R.drawable.icon_file_add);
    }


    /**
     * Enters select mode: the back and add buttons give way to the two top text buttons, the add
     * panel closes, and the bottom grid is filled with move (2), copy (3) and delete (4) items and
     * slides up.
     */
    private void showBatchMenu() {
        if (fileAdapter != null) {
            fileAdapter.setSelectMode(true);
        }
        mBackView.setVisibility(View.GONE);
        mRightView.setVisibility(View.GONE);
        mTopLeftTv.setVisibility(View.VISIBLE);
        mTopRightTv.setVisibility(View.VISIBLE);
        mFileMoreLayout.setVisibility(View.GONE);
        mFileBotList.setVisibility(View.VISIBLE);
        mFileLine.setVisibility(View.VISIBLE);

        AnimUtils.getInstance().translationUpAnim(mFileBotList);
        botItems.clear();
        botItems.add(new FileBotBean(2, R.drawable.icon_file_move, getString(R.string.file_move)));
        botItems.add(new FileBotBean(3, R.drawable.icon_file_copy, getString(R.string.file_copy)));
        botItems.add(new FileBotBean(4, R.drawable.icon_file_del, getString(R.string.file_delete)));
        botAdapter.notifyDataSetChanged();
    }


    /**
     * 退出批量模式
     *
     * @param command 是否接下来要执行命令
     */
    private void exitBatchMode(boolean command) {
        if (fileAdapter != null) {
            fileAdapter.setSelectMode(false);
        }
        mBackView.setVisibility(View.VISIBLE);
        mRightView.setVisibility(View.VISIBLE);
        mTopLeftTv.setVisibility(View.GONE);
        mTopRightTv.setVisibility(View.GONE);
        // With command true, the selection and bottom grid are kept, because a move or copy still
        // needs selectedPaths and showBatchOptions refills the same grid; only select mode and the
        // top bar are reset.
        if (!command) {     // 不在执行命令状态
            selectedPaths.clear();
            allSelected = false;
            updateSelectAllText();
            mFileLine.setVisibility(View.GONE);
            AnimUtils.getInstance().translationDownAnim(mFileBotList, null);
        }
    }


    /**
     * position must index the fileList on screen; the new folder's listing then replaces both
     * fileList and the adapter data, and the title shows the folder name except at the root.
     */
    private void enterDirectory(int position) {
        currentPath = ((File) fileList.get(position)).getAbsolutePath();
        if (rootPath.equals(currentPath)) {
            mTopTitle.setText(getString(R.string.file_title));
        } else {
            mTopTitle.setText(((File) fileList.get(position)).getName());
        }
        fileList = FileLister.listFiles(currentPath, fileFilter, param.isGreater(), param.getFileSize());
        fileAdapter.setFiles(fileList);
        fileAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }


    /**
     * Re-lists currentPath with the same filter and size threshold and scrolls to the top; used
     * after a folder is created, after batch work ends and on event type 11.
     */
    public void reloadFiles() {
        fileList = FileLister.listFiles(currentPath, fileFilter, param.isGreater(), param.getFileSize());
        fileAdapter.setFiles(fileList);
        fileAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }


    private void deleteSelected() {
        getPresenter().deleteFiles(selectedPaths);
    }

    /**
     * Both flags are ignored: the selection is always dropped and the listing reloaded.
     */
    @Override
    public void onBatchFinished(boolean hasChanged, boolean success) {
        exitBatchMode(false);
        reloadFiles();
    }


    /**
     * 返回上一级目录或退出
     */
    private boolean goBack() {
        // rootPath is still null when initFileList never ran, for example when storage was not
        // mounted; at the root, or in that case, back closes the activity.
        if (rootPath == null || rootPath.equals(currentPath)) {
            finish();
            return true;
        }
        // getParent is null only for a path with no parent; then nothing changes and true is
        // returned.
        String parentFile = new File(currentPath).getParent();
        if (null != parentFile) {
            currentPath = parentFile;
            if (rootPath.equals(currentPath)) {
                mTopTitle.setText(getString(R.string.file_title));
            } else {
                mTopTitle.setText(new File(currentPath).getName());
            }
            fileList = FileLister.listFiles(currentPath, fileFilter, param.isGreater(), param.getFileSize());
            fileAdapter.setFiles(fileList);
            // The new listing starts with no checked rows, and the select-all label is reset to
            // match.
            fileAdapter.selectAll(false);
            allSelected = false;
            updateSelectAllText();
            mRecyclerView.scrollToPosition(0);
        } else {
            return true;
        }
        // False after moving up one level; onKeyDown returns this value as its own result.
        return false;
    }


    /**
     * Three-column grid; clicks are dispatched on the item's type, not its position, so one
     * handler serves both menus.
     */
    private void initBotList() {
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        mFileBotList.setLayoutManager(linearLayoutManager);
        botAdapter = new FileBotAdapter(botItems);
        botAdapter.openLoadAnimation(AnimUtils.getInstance().adapterAnim());
        mFileBotList.setAdapter(botAdapter);
        botAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every item, including new folder and cancel, needs at least one selected path;
                // with none, only a hint toast is shown.
                if (selectedPaths.size() == 0) {
                    ToastUtil.showDefault(getString(R.string.toast_need_file_first));
                    return;
                }

                // Types 2 to 4 come from showBatchMenu and 5 to 7 from showBatchOptions.
                switch (((FileBotBean) botItems.get(position)).getType()) {
                    case 3:// 复制
                        // exitBatchMode(true) keeps selectedPaths, and the empty filePath makes
                        // showBatchOptions keep that selection while the user browses to the
                        // target.
                        exitBatchMode(true);
                        showBatchOptions(false, "");
                        EventTracker.track(FileManagerActivity.this, "event_file_manager_batch", "作品管理_批量操作_复制");
                        break;
                    case 2://移动
                        exitBatchMode(true);
                        showBatchOptions(true, "");
                        EventTracker.track(FileManagerActivity.this, "event_file_manager_batch", "作品管理_批量操作_移动");
                        break;
                    case 4:// 删除
                        deleteSelected();
                        EventTracker.track(FileManagerActivity.this, "event_file_manager_batch", "作品管理_批量操作_删除");
                        break;
                    // By now the user has browsed to the destination, so currentPath is the target
                    // folder.
                    case 5:// 移动复制 确定
                        moveOrCopySelected();
                        break;
                    case 6:// 新建文件夹
                        showCreateDirDialog("");
                        break;
                    case 7:// 取消
                        exitBatchMode(false);
                        if (fileAdapter != null) {
                            fileAdapter.setMoreShown(false);
                        }
                        EventTracker.track(FileManagerActivity.this, "event_file_manager_batch", "作品管理_批量操作_取消");
                        break;
                }

            }
        });
    }


    /**
     * Must run before any method that reads rootPath, fileList or fileAdapter; a root of
     * "/sdcard/Pictures/" becomes "/sdcard/Pictures".
     */
    private void initFileList() {
        // 处理根路径
        rootPath = param.getPath();
        if (rootPath.endsWith(File.separator)) {
            rootPath = rootPath.substring(0, rootPath.length() - 1);
        }
        currentPath = rootPath;
        fileFilter = new FileFilter(param.getFileTypes());
        fileList = FileLister.listFiles(currentPath, fileFilter, param.isGreater(), param.getFileSize());
        fileAdapter = new FileAdapter(fileList, this, fileFilter, param.isGreater(), param.getFileSize());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fileAdapter.setViewMode(param.getIconStyle());
        mRecyclerView.setAdapter(fileAdapter);
        mRecyclerView.setmEmptyView(mEmptyView);
        fileAdapter.setListener(new FileAdapter.OnFileActionListener() {
            @Override
            public void onItemSelected(int position) {
                File f = (File) fileList.get(position);
                if (fileAdapter.isSelectMode()) {
                    // A tap toggles the path in or out of the selection.
                    if (selectedPaths.contains(f.getAbsolutePath())) {
                        selectedPaths.remove(f.getAbsolutePath());
                    } else {
                        selectedPaths.add(f.getAbsolutePath());
                    }
                    // A maxNum of 0 or less means there is no limit. A tap past the limit is
                    // undone: the path leaves the selection and its row is unchecked again.
                    if (param.getMaxNum() > 0 && selectedPaths.size() > param.getMaxNum()) {
                        selectedPaths.remove(f.getAbsolutePath());
                        RecyclerView.ViewHolder row = mRecyclerView.findViewHolderForAdapterPosition(position);
                        if (row != null) {
                            ((CheckBox) row.itemView.findViewById(R.id.cb_choose)).setChecked(false);
                        }
                        Toast.makeText(FileManagerActivity.this, R.string.lfile_OutSize, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Outside select mode, a folder tap opens the folder.
                    if (f.isDirectory()) {
                        enterDirectory(position);
                    } else {
                        // isMoreShown is set while a move or copy target is being picked, so file
                        // taps only show a hint, while folder taps above still navigate.
                        if (fileAdapter.isMoreShown()) {
                            ToastUtil.showDefault(getString(R.string.toast_file_copy_target));
                        } else {
                            String path = f.getPath();
                            // FilePathManager decides the type from the path: images open in the
                            // editor with 0 as its last argument, anything else in
                            // ShowWordActivity.
                            if (FilePathManager.isImageFile(path)) {
                                ImageEdit2Activity.start(FileManagerActivity.this, path, 0);
                            } else {
                                ShowWordActivity.start(FileManagerActivity.this, path);
                            }
                        }
                    }
                }
            }
            @Override
            public void onMoreClicked(int position) {
                // The overflow button opens a detail dialog fragment for that entry and its
                // position.
                File file = (File) fileList.get(position);
                showFileDetail(file, position);
            }
        });
    }


    private void showFileDetail(File file, int position) {
        FileDetailFragment dialog = FileDetailFragment.newInstance(file, position);
        dialog.show(getSupportFragmentManager(), "dialog");
    }


    /**
     * The dialog is built once and reused, but its listener is replaced on each show; the folder
     * is created under currentPath as it is at confirm time, so currentPath "/sdcard/Pictures" and
     * input "trip" give "/sdcard/Pictures/trip", followed by a reload.
     */
    private void showCreateDirDialog(String defaultName) {
        if (createDirDialog == null) {
            createDirDialog = new EditDialog.EditDialogBuilder(this).build();
        }
        createDirDialog.show();
        createDirDialog.setInputText(defaultName);
        createDirDialog.setListener(new EditDialog.InputListener() {
            @Override
            public void onInputConfirmed(String msg) {
                FileUtil.createDir(currentPath + File.separator + msg);
                reloadFiles();
            }
        });
    }


    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Loads at most once; the handle is kept so onDestroy can release it.
     */
    private void loadAd() {
        if (adController == null) {
            adController = AdManager.getInstance().loadNativeAd(this, getSupportFragmentManager(), mAdContainer);
        }
    }

    @OnClick({R.id.mbackView, R.id.file_more_layout, R.id.mRightView, R.id.file_create, R.id.file_handle, R.id.mTopLeftTv, R.id.mTopRightTv})
    public void onViewClicked(View view) {
        // When AntiShake.check reports this view id, the click is dropped before any action.
        if (AntiShake.check(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.mRightView:
                // The add button opens the panel; a tap on the panel itself, handled below, closes
                // it.
                mFileMoreLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.mbackView:
                goBack();
                EventTracker.track(this, "event_file_manager", "作品管理_返回");
                break;

            case R.id.mTopLeftTv:
                // Leaves batch mode entirely, clearing the selection and sliding the bottom grid
                // down.
                exitBatchMode(false);
                EventTracker.track(this, "event_file_manager_batch", "作品管理_批量操作_反选");
                break;

            case R.id.mTopRightTv:
                toggleSelectAll();
                EventTracker.track(this, "event_file_manager_batch", "作品管理_批量操作_全选");
                break;

            case R.id.file_more_layout:
                mFileMoreLayout.setVisibility(View.GONE);
                break;


            case R.id.file_create:
                showCreateDirDialog("");
                mFileMoreLayout.setVisibility(View.GONE);
                EventTracker.track(this, "event_file_manager", "作品管理_新建文件夹");
                break;

            case R.id.file_handle:
                showBatchMenu();
                EventTracker.track(this, "event_file_manager", "作品管理_批量操作");
                break;

        }
    }


    /**
     * Flips the adapter's checks and the flag, then adds every listed path not yet selected, or
     * clears the whole selection; with 2 of 5 rows selected, select all gives 5 paths with no
     * duplicates, and deselecting also drops any paths picked in other folders.
     */
    private void toggleSelectAll() {
        fileAdapter.selectAll(!allSelected);
        allSelected = !allSelected;
        if (allSelected) {
            for (File f : (List<File>) fileList) {
                if (!selectedPaths.contains(f.getAbsolutePath())) {
                    selectedPaths.add(f.getAbsolutePath());
                }
            }
        } else {
            selectedPaths.clear();
        }
        updateSelectAllText();
    }


    public void updateSelectAllText() {
        if (allSelected) {
            mTopRightTv.setText(getString(R.string.lfile_Cancel));
        } else {
            mTopRightTv.setText(getString(R.string.lfile_SelectAll));
        }
    }


    /**
     * initFileList runs on both outcomes, so the list is built even when permission is refused;
     * refusal only adds a toast.
     */
    private void requestStoragePermission() {
        PermissionHelper.reqSDcard(this, getString(R.string.app_name), new PermissionHelper.PermissionListener() {
            @Override
            public void onSuccess() {
                initFileList();
            }

            @Override
            public void onFailure() {
                ToastUtil.showDefault(getString(R.string.per_dialog_storage_toast));
                initFileList();
            }
        }, false);
    }


    /**
     * Releases the ad and unregisters from the event bus before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (adController != null) {
            adController.release();
        }
        unregisterEventBus(this);
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through goBack, which moves up a folder or finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread, as it touches views; only event type 11 triggers a reload,
     * others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        if (message.getEventType() == 11) {
            reloadFiles();
        }
    }

    /**
     * Order matters: the bus is registered and param read first (the intent extras must be
     * present), initViews creates botItems for initBotList, and with storage not mounted it
     * returns early, so the bottom grid, file list and ad are never set up.
     */
    @Override
    public void initDatas() {
        registerEventBus(this);
        param = (ParamEntity) getIntent().getExtras().getSerializable("param");
        initViews();
        if (!isExternalStorageMounted()) {
            Toast.makeText(this, R.string.lfile_NotFoundPath, Toast.LENGTH_SHORT).show();
            return;
        }
        initBotList();
        if (PermissionHelper.isHasStoragePer(this)) {
            initFileList();
        } else {
            requestStoragePermission();
        }
        loadAd();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_file_manager;
    }

    @Override
    public BitmapPresenterBase createPresenter() {
        return new BitmapLoadPresenter(this);
    }

    @Override
    public BitmapView createView() {
        return this;
    }

    @Override
    public void showLoadingDialog(String message) {
        showCustomDialog(message);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    /**
     * Handled like onBatchFinished: the selection is dropped and the listing reloaded, whatever
     * success says.
     */
    @Override
    public void onOperationFinished(boolean success) {
        exitBatchMode(false);
        reloadFiles();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }


    /**
     * A non-empty filePath replaces the selection with that one path, while an empty one keeps it;
     * the grid slides up only if hidden, and setMoreShown(true) puts file taps into target-picking
     * mode.
     */
    public void showBatchOptions(boolean isMove, String filePath) {
        moveMode = isMove;
        botItems.clear();
        if (isMove) {
            botItems.add(new FileBotBean(5, R.drawable.icon_file_pdf, getString(R.string.file_move_to_dir)));
        } else {
            botItems.add(new FileBotBean(5, R.drawable.icon_file_pdf, getString(R.string.file_copy_to_dir)));
        }
        botItems.add(new FileBotBean(6, R.drawable.icon_file_move, getString(R.string.file_create_dir)));
        botItems.add(new FileBotBean(7, R.drawable.icon_file_cancel, getString(R.string.dialog_btn_cancel)));
        botAdapter.notifyDataSetChanged();
        if (!TextUtil.isEmpty(filePath)) {
            selectedPaths.clear();
            selectedPaths.add(filePath);
        }
        if (mFileBotList.getVisibility() == View.GONE) {
            mFileBotList.setVisibility(View.VISIBLE);
            mFileLine.setVisibility(View.VISIBLE);
            AnimUtils.getInstance().translationUpAnim(mFileBotList);
        }
        if (fileAdapter != null) {
            fileAdapter.setMoreShown(true);
        }
    }


    /**
     * Only the first selected path is checked: "/sdcard/A/p.jpg" gives "/sdcard/A", and if
     * currentPath ends with that, a toast is shown instead of the presenter call; a path whose
     * only slash is at index 0 is compared whole.
     */
    private void moveOrCopySelected() {
        if (selectedPaths.size() > 0) {
            String selectFilePath = (String) selectedPaths.get(0);
            int endSp = selectFilePath.lastIndexOf("/");
            if (endSp > 0) {
                selectFilePath = selectFilePath.substring(0, endSp);
            }
            if (currentPath.endsWith(selectFilePath)) {
                ToastUtil.showDefault(getString(R.string.toast_path_need_dif));
            } else {
                getPresenter().moveFiles(selectedPaths, currentPath, moveMode);
            }
        }
        if (fileAdapter != null) {
            // Target-picking mode ends whether or not the presenter was called.
            fileAdapter.setMoreShown(false);
        }
    }
}
