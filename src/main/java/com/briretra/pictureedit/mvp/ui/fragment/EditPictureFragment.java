/*
 * Runs the sticker panel of ImageEdit3Activity. It shows the activity's current bitmap in a
 * zoomable view and adds each image picked elsewhere as a sticker on a StickerView2 overlay. On
 * completion, it draws all stickers onto that bitmap in a background compose task. initView must
 * run after the views are bound, since it registers for EventBus messages, reads the bitmap from
 * the host activity and builds the horizontal title list. Picked images arrive as EventMessage
 * type 25 on the main thread. Every way out of the panel goes through hideStickerPanel, which
 * discards the overlay stickers, slides the panel down and asks the activity to hide its fragments
 * and restore its menu.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.base.fragment.BaseFragment;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.bean.source.StickerInfo;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.SPUtils;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.bean.StickerItem2;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit3Activity;
import com.briretra.pictureedit.mvp.ui.adapter.EditStickersAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.EffectTitleAdapter;
import com.briretra.pictureedit.widgets.StickerView2;

import analytics.EventTracker;
import compose.BaseComposeTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 编辑主界面贴纸选项Fragment
 */
public class EditPictureFragment extends BaseFragment {
    private final int requestCode = 200;

    /**
     * Assigned by EditPictureFragment_ViewBinding and nulled on unbind, so these fields are usable
     * only between binding and unbind. The delayed runnable in loadEditImage checks mReplaceView
     * for null for this reason.
     */
    @BindView(R.id.stickers_view)
    ImageViewTouch mStickersView;
    @BindView(R.id.stickers_bot_layout)
    LinearLayout mStickersBotLayout;
    @BindView(R.id.stickers_title_list)
    RecyclerView mTitleList;
    @BindView(R.id.stickers_function_list)
    RecyclerView mStickersFunList;

    @BindView(R.id.edit_close)
    ImageView mCloseView;
    @BindView(R.id.edit_complete)
    ImageView mCompleteView;
    @BindView(R.id.stickers_tool)
    StickerView2 mStickerTool;
    /**
     * Cover image that shows the original bitmap for 800 ms before loadEditImage hides it.
     */
    @BindView(R.id.stickers_nor_view)
    ImageView mReplaceView;
    @BindView(R.id.edit_name)
    TextView mEditName;

    private EffectTitleAdapter titleAdapter;//标题列表
    private EditStickersAdapter stickersAdapter;//内容列表
    private List<StickerInfo> stickerInfos;//贴纸数据
    /**
     * Cleared and refilled in place by showStickers with the list of the matching StickerInfo, so
     * the instance itself is never replaced.
     */
    private List stickerList;//具体模板贴纸
    private List<EditFunBean> funList;//标题数据
    /**
     * Fetched from the activity in loadEditImage and passed as the base image to StickerSaveTask.
     */
    private Bitmap originBitmap;//源图片
    public String imagePath;//选取的图片路径
    public Bitmap editedBitmap;//选取的贴纸图片
    /**
     * At most one compose runs at a time. saveEdits cancels the previous task before starting a
     * new one, and onDestroy cancels any task still running.
     */
    private StickerSaveTask saveTask;
    /**
     * Set by casting getActivity() in loadEditImage; any other host activity raises a
     * ClassCastException there.
     */
    private ImageEdit3Activity activity;//编辑界面

    @Override
    public int bindLayout() {

        return R.layout.fragment_edit_picture;
    }

    @Override
    public void initView(View view) {
        // Registration comes first so that an image picked while the rest of setup runs still
        // reaches onMessageEvent. The lists are created before initTitleList because the title
        // adapter wraps funList itself.
        registerEventBus(this);
        stickerInfos = new ArrayList<>();
        stickerList = new ArrayList<>();
        funList = new ArrayList<>();
        loadEditImage();
        initTitleList();
        initListeners();
        // Deleting any one sticker closes the whole panel through hideStickerPanel, which also
        // clears the remaining stickers without saving.
        mStickerTool.setOnItemClickListener(new StickerView2.OnItemClickListener(){
            @Override
            public void onItemDeleted() {
                hideStickerPanel();
            }
        });
    }

    private void initListeners() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initView, so no message reaches this fragment after it is
        // destroyed.
        unregisterEventBus(this);
        if (saveTask != null)
            saveTask.cancel(true);// 停止保存任务

    }

    @OnClick({R.id.edit_close, R.id.edit_complete, R.id.edit_name})
    public void onViewClicked(View view) {
        // A true result from AntiShake.check for this view id drops the click before any case
        // runs.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.edit_close://返回
                hideStickerPanel();
                EventTracker.track(mContext, "event_image_edit_stickers", "图片编辑_贴纸_返回");

                break;

            case R.id.edit_complete://完成
                // Saving starts only when the overlay holds at least one sticker, and the panel
                // then closes from onComposeDone after the compose finishes. With no stickers, the
                // panel closes at once with a toast. The tracking event fires in both branches.
                if (mStickerTool.hasStickers()) {
                    saveEdits();
                } else {
                    hideStickerPanel();
                    ToastUtil.showDefault("没有变化");
                }
                EventTracker.track(mContext, "event_image_edit_stickers", "图片编辑_贴纸_保存");
                break;
        }
    }

    /**
     * Delivered on the main thread, so the view work in loadPickedImage needs no hand-off. Every
     * event type except 25 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            case 25://图片选取成功
                loadPickedImage(message);
                break;
            default:
                break;
        }
    }

    //初始化标题列表
    private void initTitleList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTitleList.setLayoutManager(linearLayoutManager);
        titleAdapter = new EffectTitleAdapter(funList, false);
        mTitleList.setAdapter(titleAdapter);
        mTitleList.smoothScrollToPosition(0);
        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every title is cleared before the tapped one is marked, then
                // the whole list is redrawn.
                for (EditFunBean bean : funList) {
                    bean.setClicked(false);
                }
                EditFunBean editFunBean = funList.get(position);
                editFunBean.setClicked(true);
                adapter.notifyDataSetChanged();
                showStickers(editFunBean.getName(), editFunBean.getType_id());
                EventTracker.track(mContext, "event_image_edit_stickers_add", "图片编辑_贴纸_添加贴纸_" + editFunBean.getName());
            }
        });
    }


    //显示贴纸列表
    private void showStickers(String name, String type_id) {
        // Nothing happens while stickerInfos is empty. Otherwise, the first entry whose type name
        // equals name replaces the contents of stickerList. If none matches, stickerList keeps its
        // previous contents while the adapter still receives the new group id.
        if (stickerInfos.size() > 0) {
            for (StickerInfo sticker : stickerInfos) {
                if (sticker.getType_name().equals(name)) {
                    stickerList.clear();
                    stickerList.addAll(sticker.getList());
                    break;
                }
            }
            if (stickersAdapter != null) {
                stickersAdapter.setGroupId(type_id);
                stickersAdapter.notifyDataSetChanged();
            }
            mStickersFunList.smoothScrollToPosition(0);
        }
    }

    //保存照片贴纸特效
    private void saveEdits() {
        if (saveTask != null)
            saveTask.cancel(true);
        // The task is built with the activity and the zoomable view, then executed with
        // originBitmap as its single argument.
        saveTask = new StickerSaveTask(activity, mStickersView);
        saveTask.execute((originBitmap));
    }

    public static EditPictureFragment newInstance() {
        return new EditPictureFragment();
    }

    public void loadEditImage() {
        activity = (ImageEdit3Activity) getActivity();
        originBitmap = activity.getCurrentBitmap();//拿到照片
        // INVISIBLE keeps the bottom panel's space in the layout until showStickerPanel makes it
        // visible and slides it up.
        mStickersBotLayout.setVisibility(View.INVISIBLE);
        mReplaceView.setVisibility(View.VISIBLE);
        // With no bitmap, the method stops after the toast, so the cover view stays visible and no
        // delayed hide is posted.
        if (originBitmap == null) {
            ToastUtil.showDefault("图片获取失败");
            return;
        }
        mReplaceView.setImageBitmap(originBitmap);
        mStickersView.setImageBitmap(originBitmap);
        if (titleAdapter != null) {
            mTitleList.smoothScrollToPosition(0);
        }
        if (stickersAdapter != null) {
            mStickersFunList.smoothScrollToPosition(0);
        }
        // The cover is removed after 800 ms. The null check guards against the view having been
        // unbound before the delay ends.
        mReplaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mReplaceView != null) {
                    mReplaceView.setVisibility(View.GONE);
                }
            }
        }, 800);
    }


    public void loadPickedImage(EventMessage message) {
        imagePath = message.getImagePath();
        // A null or empty path closes the panel with a toast. A file that fails to decode below
        // only shows the toast and leaves the panel open.
        if (imagePath == null) {
            ToastUtil.showDefault(getString(R.string.toast_image_load_fail));
            hideStickerPanel();
            return;
        }
        if (TextUtil.isEmpty(imagePath)) {
            ToastUtil.showDefault(getString(R.string.toast_image_load_fail));
            hideStickerPanel();
            return;
        }

        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setLocalPath(imagePath);
        sourceInfo.setClick(true);
        editedBitmap = BitmapFactory.decodeFile(imagePath);
        if (editedBitmap == null) {
            ToastUtil.showDefault(getString(R.string.toast_image_load_fail));
            return;
        }

        int width = editedBitmap.getWidth();
        int height = editedBitmap.getHeight();
        // Each successful pick adds one more sticker, and earlier ones stay on the overlay until
        // hideStickerPanel clears them.
        mStickerTool.addSticker(editedBitmap);//每选一次贴纸添加一次
    }

    //显示贴纸内容
    public void showStickerPanel() {
        mStickersBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mStickersBotLayout);
        // Resets the zoomable view to scale 1, animated over a duration of 200.
        mStickersView.zoomTo(1, 200);
    }

    //隐藏底板，隐藏贴纸,退出编辑界面
    public void hideStickerPanel() {
        // Stickers are cleared first, so closing discards any that have not been composed. After a
        // save, the composed bitmap has already been handed to the activity in onComposeDone.
        mStickerTool.clearStickers();
        if (titleAdapter != null) {
            for (EditFunBean bean : funList) {
                bean.setClicked(false);
            }
            titleAdapter.notifyDataSetChanged();
        }
        try {
            // The editor exits only once the slide-down animation ends. If starting the animation
            // throws, it exits immediately so the activity still restores its menu.
            AnimUtils.getInstance().translationDownAnim(mStickersBotLayout, () -> onHideAnimEnd());
        } catch (Exception e) {
            exitEditor();
        }
        // Written on each hide, whichever path led here.
        SPUtils.put("GET_SECOND_LOGO", "NO");
    }

    private void onHideAnimEnd() {
        exitEditor();
    }

    //退出贴纸模版编辑页面
    private void exitEditor() {
        // activity stays null if loadEditImage never ran, in which case nothing is restored.
        if (activity != null) {
            activity.hideFragmentsAndRestoreMenu();
        }
    }


    //保存贴纸效果
    private final class StickerSaveTask extends BaseComposeTask {

        /**
         * Draws the placed stickers onto the image through BaseComposeTask and returns the result to
         * the activity.
         */
        public StickerSaveTask(ImageEdit3Activity imageEdit, ImageViewTouch iv) {
            super(imageEdit, iv);
        }

        /**
         * Closes the dialog opened by showProgress.
         */
        @Override
        public void hideProgress() {
            dismissDialog();
        }

        @Override
        public void showProgress() {
            EditPictureFragment.this.showCustomDialog(EditPictureFragment.this.getString(R.string.toast_bitmap_load));
        }

        /**
         * Each sticker's own matrix is post-concatenated in place with the matrix supplied by
         * BaseComposeTask, so that transform applies after the sticker's own placement. Stickers
         * are drawn in the map's iteration order, later ones over earlier ones, with no Paint.
         */
        @Override
        public void drawStickers(Canvas canvas, Matrix matrix) {
            LinkedHashMap<Integer, StickerItem2> bank = mStickerTool.getBank();
            for (Integer key : bank.keySet()) {
                StickerItem2 item = bank.get(key);
                item.matrix.postConcat(matrix);
                canvas.drawBitmap(item.bitmap, item.matrix, null);
            }
        }

        /**
         * Hands the composed bitmap to the activity, then closes the panel, which clears the
         * overlay stickers that are now part of the image.
         */
        @Override
        public void onComposeDone(Bitmap mutableBitmap) {
            if (activity != null) {
                activity.setEditBitmap(mutableBitmap);
            }
            hideStickerPanel();
        }
    }
}
