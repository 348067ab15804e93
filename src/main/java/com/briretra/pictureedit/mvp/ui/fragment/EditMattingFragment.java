/*
 * Shows the host activity's current image for cut-out editing, lets the user pick a tool whose
 * slider value drives the cut-out view, then takes a cut-out result, places the cut-out as a
 * sticker over a chosen background and composes both into a new bitmap. initView registers for
 * events, runs loadImage and then builds the tool, shape and background lists. showMattingResult
 * swaps the tool panels for the background list and adds the sticker. The complete button runs
 * ComposeTask, which hands its result to the activity. The shared state is the background list,
 * whose index 0 is always the album entry, and backgroundBitmap, which decides whether completing
 * composes or only closes the panel.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.base.fragment.BaseFragment;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.matting.MattingInfo;
import com.briretra.baseproject.bean.matting.PersonInfo;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.CenterSeekBar;
import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.bean.StickerItem;
import com.briretra.pictureedit.mvp.ui.activity.AlbumActivity;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.adapter.EffectTitleAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.MattingAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.MtBgAdapter;
import com.briretra.pictureedit.widgets.CutoutView;
import com.briretra.pictureedit.widgets.StickerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import compose.BaseComposeTask;
import app.dialog.ToastDialog;

/**
 * @INTRODUCE 抠图二级编辑界面
 **/
public class EditMattingFragment extends BaseFragment {
    @BindView(R.id.local_matting_layout)
    RelativeLayout mLocalMattingLayout;
    @BindView(R.id.matting_top_line)
    View mTopLine;
    @BindView(R.id.matting_top_list)
    RecyclerView mTopList;
    @BindView(R.id.matting_view)
    CutoutView mMattingView;
    @BindView(R.id.edit_last_step)
    ImageView mLastStep;
    @BindView(R.id.edit_next)
    ImageView mNext;
    @BindView(R.id.matting_bot_layout)
    LinearLayout mMattingBotLayout;
    @BindView(R.id.matting_fun_list)
    RecyclerView mMattingFunList;
    @BindView(R.id.matting_progress_layout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.matting_progress)
    CenterSeekBar mProgressBar;
    @BindView(R.id.matting_fun_name)
    TextView mProgressName;
    @BindView(R.id.matting_fun_count)
    TextView mProgressCount;
    @BindView(R.id.matting_complete_layout)
    LinearLayout mCompleteLayout;
    @BindView(R.id.edit_fast_matting)
    TextView mFastMatting;
    @BindView(R.id.edit_complete)
    ImageView mCompleteView;
    @BindView(R.id.edit_close)
    ImageView mCloseView;

    /**
     * Shown on top of each newly set image only for as long as the touch view's zoom takes, and
     * then hidden by hideFrontView.
     */
    @BindView(R.id.matting_front_view)
    ImageView mFrontView;
    @BindView(R.id.stickers_view)
    ImageViewTouch mStickersView;
    @BindView(R.id.stickers_layout)
    FrameLayout  mStickersLayout;
    @BindView(R.id.stickers_tool)
    StickerView  mStickerTool;
    @BindView(R.id.matting_bg_list)
    RecyclerView mMattingBgList;

    /**
     * Milliseconds used for both the zoom and the front-view delay. loadImage adds 100 to it,
     * giving 300 ms.
     */
    private final int animDuration = 200;
    /**
     * Set in loadImage from getActivity(), so it stays null until initView has run.
     */
    private ImageEdit2Activity activity;
    private Bitmap             originBitmap;
    /**
     * Stays null until a background is picked or a cut-out result arrives. The complete button
     * checks it to choose between composing and just closing.
     */
    private Bitmap             backgroundBitmap;

    private EffectTitleAdapter topAdapter;
    /**
     * Shape types from the repository, with the first one preselected. They are shown only while a
     * type 3 tool is selected.
     */
    private List               topItems;

    private MattingAdapter funAdapter;
    /**
     * Tool entries. The first one flagged as clicked receives the slider values.
     */
    private List           funItems;

    /**
     * Background entries. Index 0 opens the album, index 1 is the default selection, and album
     * images are inserted at index 1, pushing older entries right.
     */
    private List bgItems;
    private MtBgAdapter bgAdapter;
    /**
     * Built on first use and reused for every later tip.
     */
    private ToastDialog loadingDialog;
    /**
     * Holds the latest compose run. startCompose cancels it before starting another, and onDestroy
     * cancels it.
     */
    private ComposeTask composeTask;


    public static EditMattingFragment newInstance() {
        return new EditMattingFragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_matting;
    }

    /**
     * Resets the screen for the activity's current bitmap: hides the complete layout, loads the
     * bitmap into the cut-out, front and touch views, resets the slider to 0 in non-centre mode
     * and hides the shape list and slider panel.
     */
    public void loadImage() {
        activity = (ImageEdit2Activity) getActivity();
        originBitmap = activity.getCurrentBitmap();
        mCompleteLayout.setVisibility(View.INVISIBLE);
        // Without a bitmap only a toast appears, and the views keep whatever they showed before.
        if (null == originBitmap) {
            ToastUtil.s("图片获取失败");
            return;
        }
        mMattingView.setPhoto(originBitmap);
        mFrontView.setVisibility(View.VISIBLE);
        mFrontView.setImageBitmap(originBitmap);
        mStickersView.setImageBitmap(originBitmap);
        mStickersView.zoomTo(1f,animDuration+100);
        // Hides the front view once the 300 ms zoom has finished.
        mFrontView.postDelayed(() -> {
            hideFrontView();
        },animDuration+100);
        mProgressBar.setCenterModeEnable(false);
        mProgressName.setText(mContext.getString(R.string.edit_fun_size));
        mProgressBar.setProgress(0);
        mTopLine.setVisibility(View.GONE);
        mTopList.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);

        // Both adapters are still null on the first call from initView, because the lists are
        // built afterwards. On later calls the shape and tool items are reloaded from the
        // repository and scrolled back to the start.
        if (null != topAdapter) {
            EditFunRepository instance = EditFunRepository.getInstance();
            topItems = instance.getShapeTypes(mContext);
            ((EditFunBean) topItems.get(0)).setClicked(true);
            topAdapter.notifyDataSetChanged();
            mTopList.smoothScrollToPosition(0);
        }

        if (null != funAdapter) {
            funItems = EditFunRepository.getInstance().getMattingFuns(mContext);
            funAdapter.notifyDataSetChanged();
            mMattingFunList.smoothScrollToPosition(0);
        }
    }

    /**
     * Shows the complete layout with the fast cut-out button and slides the layout up.
     */
    public void showCompleteButton() {
        mCompleteLayout.setVisibility(View.VISIBLE);
        mFastMatting.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mCompleteLayout);
    }

    private void hideFrontView() {
        if (null != mFrontView) {
            mFrontView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View root) {
        // loadImage must come before the list setup, so its adapter-reset blocks are skipped on
        // this first pass.
        registerEventBus(this);
        loadImage();
        initTopList();
        initFunList();
        initBgList();
        initProgressListener();
    }

    private void initProgressListener() {
        // Routes each slider change to the selected tool and shows the value as text.
        mProgressBar.setOnSeekBarChangeListener(new CenterSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                mProgressCount.setText(String.valueOf(progress));
                if (null == mMattingView)
                    return;
                // Only the first clicked entry is updated, and the break after the switch ends the
                // loop. Types 2 and 4 also push the value into the cut-out view, while types 1 and
                // 3 only store it. For example, with type 2 selected and the slider at 30, the
                // paint width becomes 30 and the bean keeps 30, so selecting that tool again
                // restores 30.
                for (Object funItem : funItems) {
                    EditFunBean bean = (EditFunBean) funItem;
                    if (bean.isClicked()) {
                        switch (bean.getType()) {
                            case 1:
                                bean.setProgress(progress);
                                break;
                            case 2:
                                mMattingView.setPaintWidth(progress);
                                bean.setProgress(progress);

                                break;
                            case 3:
                                bean.setProgress(progress);
                                break;
                            case 4:
                                mMattingView.setCLEAR_WIDTH(progress);
                                bean.setProgress(progress);
                                break;
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFinished(int progress) {

            }
        });
    }

    /**
     * Builds the horizontal shape list with single selection: a click clears every flag and then
     * sets the tapped one.
     */
    private void initTopList() {
        EditFunRepository instance = EditFunRepository.getInstance();
        topItems = instance.getShapeTypes(mContext);
        ((EditFunBean) topItems.get(0)).setClicked(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTopList.setLayoutManager(manager);
        topAdapter = new EffectTitleAdapter(topItems, true);
        mTopList.setAdapter(topAdapter);
        mTopList.smoothScrollToPosition(0);
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (Object topItem : topItems) {
                    ((EditFunBean) topItem).setClicked(false);
                }
                ((EditFunBean) topItems.get(position)).setClicked(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the horizontal tool list. A click selects only the tapped tool and rebuilds the
     * panels for its type.
     */
    private void initFunList() {
        funItems = EditFunRepository.getInstance().getMattingFuns(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMattingFunList.setLayoutManager(manager);
        funAdapter = new MattingAdapter(funItems);
        mMattingFunList.setAdapter(funAdapter);
        funAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (Object funItem : funItems) {
                    ((EditFunBean) funItem).setClicked(false);
                }
                EditFunBean bean = (EditFunBean) funItems.get(position);
                bean.setClicked(true);
                adapter.notifyDataSetChanged();
                // Hides everything first, so the switch only has to show what each type needs. A
                // type outside 1 to 4 leaves the slider hidden.
                mTopLine.setVisibility(View.GONE);
                mTopList.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.GONE);
                switch (bean.getType()) {
                    case 1:
                        mProgressLayout.setVisibility(View.VISIBLE);
                        // The slider and the counter both start from the value this tool last
                        // stored, so each tool keeps its own setting.
                        mProgressBar.setProgress(bean.getProgress());
                        mProgressCount.setText(String.valueOf(bean.getProgress()));
                        break;
                    case 2:
                        mProgressLayout.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(bean.getProgress());
                        mProgressCount.setText(String.valueOf(bean.getProgress()));
                        // Types 2 and 4 set the cut-out view's mode to the same number.
                        mMattingView.setMode(2);
                        break;
                    case 3:
                        mProgressLayout.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(bean.getProgress());
                        mProgressCount.setText(String.valueOf(bean.getProgress()));
                        // Only type 3 also reveals the shape list and its divider line.
                        mTopList.setVisibility(View.VISIBLE);
                        mTopLine.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        mProgressLayout.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(bean.getProgress());
                        mProgressCount.setText(String.valueOf(bean.getProgress()));
                        mMattingView.setMode(4);
                        break;
                }
            }
        });

    }

    /**
     * Seeds the background list with an album entry and three built-in backgrounds, and selects
     * index 1.
     */
    private void initBgList() {
        bgItems = new ArrayList<>();
        bgItems.add(new SourceInfo(null, R.drawable.icon_matting_bg_add));
        bgItems.add(new SourceInfo(null, R.drawable.icon_source_detail));
        bgItems.add(new SourceInfo(null, R.drawable.matting_2));
        bgItems.add(new SourceInfo(null, R.drawable.matting_s_2));
        ((SourceInfo) bgItems.get(1)).setClick(true);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMattingBgList.setLayoutManager(manager);
        bgAdapter = new MtBgAdapter(bgItems);
        mMattingBgList.setAdapter(bgAdapter);
        bgAdapter.setListener(new MtBgAdapter.OnItemClickListener() {
            @Override
            public void onPositionSelected(int position) {
                // Position 0 opens AlbumActivity and returns without changing the selection or the
                // background.
                if (position == 0) {
                    AlbumActivity.Companion.start(mContext, 3);
                    return;
                }

                SourceInfo sourceInfo = (SourceInfo) bgItems.get(position);
                for (Object bgItem : bgItems) {
                    ((SourceInfo) bgItem).setClick(false);
                }
                sourceInfo.setClick(true);
                bgAdapter.notifyDataSetChanged();

                // Entries with no local path are built-in drawables and are decoded from their
                // resource id. Album entries are decoded from their file.
                if (TextUtil.isEmpty(sourceInfo.getLocalPath())) {
                    backgroundBitmap = BitmapFactory.decodeResource(getResources(), sourceInfo.getResId());
                } else {
                    backgroundBitmap = BitmapFactory.decodeFile(sourceInfo.getLocalPath());
                }

                // Covers the touch view with the new background while it zooms back to scale 1.
                mFrontView.setVisibility(View.VISIBLE);
                mFrontView.setImageBitmap(backgroundBitmap);
                mStickersView.setImageBitmap(backgroundBitmap);
                mStickersView.zoomTo(1f,animDuration);
                mFrontView.postDelayed(() -> {
                    hideFrontView();
                },animDuration);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
        if (null != composeTask) {
            composeTask.cancel(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clears the cut-out view each time the fragment is hidden, so a later show starts from a
        // blank cut-out.
        if (hidden && mMattingView != null) {
            mMattingView.clearAll();
        }
    }

    /**
     * Adds an album image as the selected background. An empty path only shows a toast. Otherwise
     * the entry goes in at index 1, so [album, A, B, C] becomes [album, new, A, B, C], and it is
     * decoded straight into the touch view without the front-view cover.
     */
    private void addSelectedImage(EventMessage message) {
        String path = message.getImagePath();
        if (TextUtil.isEmpty(path)) {
            ToastUtil.s(getString(R.string.toast_image_load_fail));
            return;
        }
        for (Object bgItem : bgItems) {
            ((SourceInfo) bgItem).setClick(false);
        }
        SourceInfo info = new SourceInfo();
        info.setLocalPath(path);
        info.setClick(true);
        bgItems.add(1, info);
        bgAdapter.notifyDataSetChanged();

        backgroundBitmap = BitmapFactory.decodeFile(path);
        mStickersView.setImageBitmap(backgroundBitmap);
        mStickersView.zoomTo(1f,animDuration);
    }

    /**
     * Runs on the main thread. Only event type 12 is handled, and it carries the image path to add
     * as a background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            case 12:
                addSelectedImage(message);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.edit_close, R.id.edit_complete, R.id.edit_last_step, R.id.edit_next, R.id.edit_fast_matting})
    public void onViewClicked(View view) {
        // A repeated click on the same view that AntiShake reports is dropped.
        if (AntiShake.check(view.getId())) {
            return;
        }
        int i = view.getId();
        if (i == R.id.edit_complete) {
            // With no background chosen, there is nothing to compose, so the panel just closes.
            if (null == backgroundBitmap) {
                hideCompletePanel();
            } else {
                startCompose();
            }


        } else if (i == R.id.edit_fast_matting) {
            // Hands the unedited source bitmap to the activity.
            activity.saveOcrSource(originBitmap);
        } else if (i == R.id.edit_close) {
            hideCompletePanel();
        }
    }

    /**
     * @see MtBgAdapter
     */
    public void addBgItems(List bgItems) {
        if (null != bgAdapter) {

            this.bgItems.addAll(bgItems);
            bgAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Replaces any running compose with a new one that renders the stickers onto backgroundBitmap
     * through the touch view and the activity.
     */
    public void startCompose() {
        if (null != composeTask) {
            composeTask.cancel(true);
        }
        composeTask = new ComposeTask(activity, mStickersView);
        composeTask.execute(backgroundBitmap);
    }


    /**
     * 返回抠图-换背景 横幅
     */
    public void hideCompletePanel() {
        // If the slide-down animation throws, finishEditing runs at once, so the panel is still
        // reset.
        try {
            AnimUtils.getInstance().translationDownAnim(mCompleteLayout, () -> finishEditing());
        } catch (Exception e) {
            finishEditing();
        }
    }

    /**
     * Removes all stickers, hides the background list and returns the activity to its main view.
     */
    private void finishEditing() {
        mStickerTool.clear();
        mMattingBgList.setVisibility(View.GONE);
        if (activity != null) {
            activity.resetToMainView();
        }
    }


    /**
     * Turns a cut-out result into a sticker over a background. A foreground that fails to decode
     * returns before the activity's loading dialog is hidden.
     */
    public void showMattingResult(MattingInfo mInfo) {
        String imageStr = mInfo.getForeground();
        Bitmap cutBitmap = BitmapUtils.base64ToBitmap(imageStr);
        if (null == cutBitmap) {
            return;
        }
        int sourceWidth = cutBitmap.getWidth();
        int sourceHeight = cutBitmap.getHeight();
        boolean isAll = BitmapUtils.checkImageTran(cutBitmap);
        activity.hideLoadingDialog();
        // When checkImageTran reports true, only the tip dialog appears and the panels stay
        // unchanged.
        if (isAll) {
            showLoadingTip();
        } else {
            // Swaps the tool panels and the fast cut-out button for the background list.
            mLocalMattingLayout.setVisibility(View.GONE);
            mMattingBotLayout.setVisibility(View.GONE);
            mFastMatting.setVisibility(View.GONE);

            mMattingBgList.setVisibility(View.VISIBLE);
            // Index 0 is the album entry, so index 1 is the first real background: an album image
            // added earlier is decoded from its file, otherwise it is decoded from its resource id.
            SourceInfo firstBg = (SourceInfo) bgItems.get(1);
            backgroundBitmap = TextUtil.isEmpty(firstBg.getLocalPath()) ? BitmapFactory.decodeResource(getResources(), firstBg.getResId())
                    : BitmapFactory.decodeFile(firstBg.getLocalPath());
            mStickersView.setImageBitmap(backgroundBitmap);
            mStickersView.zoomTo(1f,animDuration);

            List<PersonInfo> items = mInfo.getPerson_info();
            if (null != items && items.size() > 0) {
                // With person boxes, the sticker holds only the area around the people, and the
                // full cut-out is then recycled, unless the crop covers it whole and is the same
                // bitmap. With no boxes, the whole cut-out becomes the sticker.
                Bitmap personsBitmp = cropToPersons(items, cutBitmap, sourceWidth, sourceHeight);
                mStickerTool.addSticker(personsBitmp);
                if (personsBitmp != cutBitmap && !cutBitmap.isRecycled()) {
                    cutBitmap.recycle();
                }
            } else {
                mStickerTool.addSticker(cutBitmap);
            }
            // Deleting the sticker closes the panel, just as the close button does.
            mStickerTool.setOnItemClickListener(new StickerView.DeleteListener() {
                @Override
                public void onDeleted() {
                    hideCompletePanel();
                }
            });

            // Reselects index 1 to match the background just decoded, so the list highlight and
            // the image agree.
            if (bgItems.size() > 1) {
                for (Object bgItem : bgItems) {
                    ((SourceInfo) bgItem).setClick(false);
                }
                ((SourceInfo) bgItems.get(1)).setClick(true);
                if (null != bgAdapter) {
                    bgAdapter.notifyDataSetChanged();
                }
            }
            mMattingBgList.smoothScrollToPosition(0);

        }
    }

    /**
     * Shows the tip at a width of the dp_250 dimension in pixels.
     */
    private void showLoadingTip() {
        if (null == loadingDialog) {
            loadingDialog = new ToastDialog.ToastBuilder(getActivity())
                    .setTitle(getString(R.string.dialog_title_toast))
                    .setMessage(getString(R.string.toast_matting_image_tran))
                    .build();
        }
        loadingDialog.show(mContext.getResources()
                .getDimensionPixelSize(R.dimen.dp_250));

    }

    /**
     * Crops the cut-out to the box that encloses every person box, with float coordinates
     * truncated to int. For example, boxes (left 10, top 20, 100×200) and (80, 5, 100×150) give
     * start (10, 5) and max (180, 220), so a 170×215 crop.
     */
    private Bitmap cropToPersons(List items, Bitmap cutBitmap, int sourceWidth, int sourceHeight) {
        PersonInfo info = (PersonInfo) items.get(0);
        int startX = (int) info.getLeft();
        int startY = (int) info.getTop();
        int width = (int) info.getWidth();
        int height = (int) info.getHeight();

        int maxX = startX + width;
        int maxY = startY + height;


        // With several boxes, each step widens the union, and a max past the bitmap edge is pulled
        // back to size − 1. In the example with a 160 px wide source, maxX becomes 159 and the
        // width becomes 149.
        if (items.size() > 1) {
            for (int i = 1; i < items.size(); i++) {
                PersonInfo pi = (PersonInfo) items.get(i);
                int x = (int) pi.getLeft();
                int y = (int) pi.getTop();
                int w = (int) pi.getWidth();
                int h = (int) pi.getHeight();
                startX = Math.min(startX, x);
                startY = Math.min(startY, y);
                maxX = Math.max(maxX, x + w);
                maxY = Math.max(maxY, y + h);
                if (maxX > sourceWidth) {
                    maxX = sourceWidth - 1;
                }
                if (maxY > sourceHeight) {
                    maxY = sourceHeight - 1;
                }
            }
            width = maxX - startX;
            height = maxY - startY;
        }

        // Clamps a box that runs past the edge, which is mainly the single-box case. A box at left
        // 10 and 200 wide on a 160 px source gets width 160 − 10 − 1 = 149.
        if (sourceWidth < startX + width) {
            width = sourceWidth - startX - 1;
        }

        if (sourceHeight < startY + height) {
            height = sourceHeight - startY - 1;
        }
        return Bitmap.createBitmap(cutBitmap,
                startX, startY, width, height);
    }


    /**
     * Supplies the sticker drawing, the result handling and the progress dialog to
     * BaseComposeTask.
     */
    private final class ComposeTask extends BaseComposeTask {


        public ComposeTask(ImageEdit2Activity mActivity, ImageViewTouch mStickersView) {
            super(mActivity, mStickersView);
        }

        @Override
        public void drawStickers(Canvas canvas, Matrix currentMatrix) {
            // The bank is a LinkedHashMap, so stickers are drawn in the order they were added and
            // later ones land on top. Each sticker's own matrix is post-concatenated in place with
            // currentMatrix before drawing.
            LinkedHashMap<Integer, StickerItem> bank = mStickerTool.getBank();
            for (Integer id : bank.keySet()) {
                StickerItem sticker = bank.get(id);
                sticker.matrix.postConcat(currentMatrix);
                canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
            }
        }

        @Override
        public void onComposeDone(Bitmap result) {
            // Replaces the activity's bitmap with the composed result and then closes the panel
            // even when the activity is null.
            if (null != activity) {
                activity.replaceCurrentBitmap(result);
            }
            hideCompletePanel();
        }

        @Override
        public void showProgress() {
            showCustomDialog(getString(R.string.toast_bitmap_load));
        }

        @Override
        public void hideProgress() {
            dismissDialog();
        }
    }
}
