/*
 * Shows a bottom panel of image adjustments over the bitmap taken from the hosting
 * ImageEdit2Activity. The items come from EditFunRepository and sit in a horizontal list. Seek bar
 * moves are stored on the selected EditFunBean and passed to GPUImageUtil. A filtered preview is
 * then rendered on an AsyncTask, at most once per 100 ms. Holding the compare button shows the
 * untouched image, and close or complete slides the panel down before handing control, and on
 * complete the last rendered bitmap, back to the activity. selectedIndex, lastProgress and funList
 * are shared between the list, the seek bar and the reset button, so each handler keeps them in
 * step.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.MotionEvent;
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
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.Arith;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.CenterSeekBar;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.adapter.EditFunAdapter;
import com.briretra.pictureedit.utils.GPUImageUtil;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import analytics.EventTracker;

/**
 * 图片调节界面
 */
public class EditAdjustFragment extends BaseFragment {


    @BindView(R.id.adjust_view)
    ImageView mAdjustView;
    @BindView(R.id.adjust_original)
    ImageView mOriginalImage;
    @BindView(R.id.adjust_bot_layout)
    LinearLayout mAdjustBotLayout;
    @BindView(R.id.adjust_fun_name)
    TextView mBarName;
    @BindView(R.id.adjust_progress)
    CenterSeekBar mProgressBar;
    @BindView(R.id.adjust_fun_count)
    TextView mBarCount;
    @BindView(R.id.adjust_function_list)
    RecyclerView mAdjustFunList;
    @BindView(R.id.adjust_close)
    ImageView mCloseView;
    @BindView(R.id.adjust_name)
    TextView mAdjustName;
    @BindView(R.id.adjust_complete)
    ImageView mCompleteView;
    @BindView(R.id.edit_compare)
    ImageView mEditCompare;

    /**
     * Created in loadEditImage and passed to every background render.
     */
    private GPUImage gpuImage;
    /**
     * Same reference as editBitmap; shown in mOriginalImage while the compare button is held.
     */
    private Bitmap originalBitmap;
    private Bitmap editBitmap;// 编辑用图片
    /**
     * Stays null until the first render finishes, so completing before any change passes null and
     * the activity keeps its bitmap.
     */
    private Bitmap resultBitmap;// 渲染结果图片

    private EditFunAdapter funAdapter;
    private List funList;
    private ImageEdit2Activity activity;
    private AsyncTask renderTask;

    private final int maxProgress = 100;
    /**
     * Time of the last render that actually started, used by the 100 ms throttle in renderPreview.
     */
    private long lastRenderTime = 0L;
    private Runnable pendingRender;
    /**
     * -1 can never be a reported value, so the first onProgress after load or after a list click
     * is never skipped.
     */
    private int lastProgress = -1;
    private int progressRange = 100;
    private int selectedIndex = 0;
    /**
     * Created lazily the first time a type-8 item is adjusted; after that setAngleParameter is not
     * called again.
     */
    private PointF center;

    /**
     * Switches the activity back to its main view and replaces its bitmap only for a non-null
     * result; does nothing if no activity was captured.
     */
    private void finishEditing(Bitmap result) {
        if (activity != null) {
            activity.resetToMainView();
            if (result != null) {
                activity.replaceCurrentBitmap(result);
            }
        }
    }

    public static EditAdjustFragment newInstance() {
        return new EditAdjustFragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_adjust;
    }

    /**
     * loadEditImage runs first, so funAdapter is still null and its reload branch is skipped;
     * setupFunList then builds the list and adapter.
     */
    @Override
    public void initView(View view) {
        loadEditImage();
        setupFunList();
        setupListeners();
    }

    private void setupListeners() {
        mProgressBar.setOnSeekBarChangeListener(new CenterSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onFinished(int progress) {
                // 进度条停止拖动，刷新比较按钮状态
                if (hasChanges()) {
                    mEditCompare.setVisibility(View.VISIBLE);
                } else {
                    mEditCompare.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgress(int progress) {
                // The bar may report the same value repeatedly while dragging; repeats are dropped
                // so no extra render is queued.
                if (lastProgress == progress) {
                    return;
                }
                lastProgress = progress;
                mBarCount.setText(String.valueOf(progress));

                applyProgress(progress);
            }
        });
        mEditCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is down the original replaces the adjusted view; UP or CANCEL
                // restores it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        mOriginalImage.setVisibility(View.VISIBLE);
                        mAdjustView.setVisibility(View.GONE);
                        mEditCompare.setImageResource(R.drawable.icon_edit_contrast_sel);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mOriginalImage.setVisibility(View.GONE);
                        mAdjustView.setVisibility(View.VISIBLE);
                        mEditCompare.setImageResource(R.drawable.icon_edit_contrast_nor);
                        break;
                }

                // Consuming the event is what keeps later MOVE, UP and CANCEL events coming to
                // this listener.
                return true;
            }
        });

    }

    /**
     * True as soon as any item is flagged changed; a null list counts as no changes.
     */
    private boolean hasChanges() {
        if (funList != null) {
            for (Object aFunList : funList) {
                Object funBean = aFunList;
                if (((EditFunBean) funBean).isHasChange()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将进度应用到当前选中的调节项并刷新预览
     */
    private void applyProgress(final int progress) {
        // Divides the raw bar value by progressRange; the result goes to GPUImageUtil along with
        // the selected item's type.
        float pro = (float) Arith.div(progress, progressRange, 2);
        LogUtil.e("pro======" + pro + ",progress=" + progress);
        // If loadEditImage failed, editBitmap is null and nothing is stored or rendered.
        if (funAdapter != null && funList != null && editBitmap != null) {
            EditFunBean bean = (EditFunBean) funList.get(selectedIndex);
            GPUImageUtil.progressValue(pro, bean.getType());
            if (bean.getType() == 8) {
                if (center == null) {
                    center = new PointF(0.5f, 0.5f);
                    float[] vg = new float[]{0.1f, 0.1f, 0.1f};
                    GPUImageUtil.setAngleParameter(center, vg
                    );
                }

            }
            bean.setProgress(progress);
            // Returning an item to 0 clears its flag, so hasChanges can hide the compare button
            // again.
            bean.setHasChange(progress != 0);
            funAdapter.notifyItemChanged(selectedIndex);
            // Always renders from editBitmap, not from resultBitmap; the combined result comes
            // from the parameters stored through GPUImageUtil.progressValue.
            renderPreview(editBitmap);
        }
    }

    private void setupFunList() {
        // Clears the GPUImageUtil parameters before a fresh item list is shown, matching the bar
        // reset to 0 below.
        GPUImageUtil.releaseProgress();
        mProgressBar.setCenterModeEnable(true);
        mProgressBar.setProgress(0);
        // The first item starts selected, matching selectedIndex 0.
        funList = EditFunRepository.getInstance().getAdjustFuns(mContext);
        ((EditFunBean) funList.get(0)).setClicked(true);
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdjustFunList.setLayoutManager(layout);
        funAdapter = new EditFunAdapter(funList);
        mAdjustFunList.setAdapter(funAdapter);
        mAdjustFunList.smoothScrollToPosition(0);
        funAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reset before the same-item check so the next drag value is always applied.
                lastProgress = -1;
                if (selectedIndex == position) {
                    return;
                }
                selectedIndex = position;
                for (Object aFunList : funList) {
                    ((EditFunBean) aFunList).setClicked(false);
                }
                EditFunBean currentBean = (EditFunBean) funList.get(position);
                currentBean.setClicked(true);
                // Restores the bar and label to the value this item stored earlier, so each item
                // keeps its own setting.
                mProgressBar.setProgress(currentBean.getProgress());
                mBarCount.setText(String.valueOf(currentBean.getProgress()));
                mBarName.setText(currentBean.getName());
                funAdapter.notifyDataSetChanged();

                EventTracker.track(mContext, "event_image_edit_adjust", "图片编辑_调节_" + currentBean.getName());

                if (currentBean.getType() == 5
                        || currentBean.getType() == 8
                        || currentBean.getType() == 9) {
                    // 这些调节项不使用居中模式
                    mProgressBar.setCenterModeEnable(false);
                } else {
                    mProgressBar.setCenterModeEnable(true);

                }

            }
        });
    }

    @OnClick({R.id.adjust_close, R.id.adjust_name, R.id.adjust_complete})
    public void onViewClicked(View view) {
        // Returns early when AntiShake reports a repeat click on this id.
        if (AntiShake.check(view.getId())) {
            return; // 防抖处理
        }
        switch (view.getId()) {
            case R.id.adjust_close:
                // Closing passes null, so the activity's bitmap is left as it was.
                closePanel(null);
                EventTracker.track(mContext, "event_image_edit_adjust", "图片编辑_调节_返回");
                break;
            case R.id.adjust_name:
                // Setting lastProgress to 0 makes onProgress ignore a 0 report; applyProgress(0)
                // is then called directly, so the reset is applied once.
                lastProgress = 0;
                mProgressBar.setProgress(0);
                mBarCount.setText(String.valueOf(0));
                applyProgress(0);
                if (hasChanges()) {
                    mEditCompare.setVisibility(View.VISIBLE);
                } else {
                    mEditCompare.setVisibility(View.GONE);
                }
                break;
            case R.id.adjust_complete:
                // Hands back the latest rendered preview, which may be null if nothing was
                // rendered.
                closePanel(resultBitmap);

                EventTracker.track(mContext, "event_image_edit_adjust", "图片编辑_调节_保存");
                break;
        }
    }

    /**
     * 关闭面板（带动画）
     */
    public void closePanel(final Bitmap result) {
        // Puts the bar back to centre mode at 0 so the panel opens clean next time.
        mProgressBar.setCenterModeEnable(true);
        mProgressBar.setProgress(0);
        mBarCount.setText("0");
        // 使用动画关闭面板
        try {
            // The bitmap is handed over only after the slide-down finishes; if starting the
            // animation throws, the handover happens at once.
            AnimUtils.getInstance().translationDownAnim(mAdjustBotLayout, () -> {
                onCloseAnimationEnd(result);
            });
        } catch (Exception e) {
            // 如果动画失败，直接切换到主视图
            finishEditing(result);
        }
    }

    /**
     * 动画结束后的回调
     */
    private void onCloseAnimationEnd(Bitmap result) {
        finishEditing(result);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * 隐藏原图（延迟执行）
     */
    private void hideOriginalImage() {
        // Runs one second after loading, when the view may already be gone.
        if (mOriginalImage != null) {
            mOriginalImage.setVisibility(View.GONE);
        }
    }


    /**
     * 实时渲染预览（防抖）
     */
    private void renderPreview(final Bitmap source) {
        // 防抖：距离上次渲染不足100ms时推迟
        long currentTime = System.currentTimeMillis();
        // Drops any deferred render so at most one is ever queued.
        mAdjustView.removeCallbacks(pendingRender);
        // Changes within 100 ms of the last render are deferred; only the latest one is rendered
        // once the 100 ms have passed.
        if (currentTime - lastRenderTime < 100) {
            pendingRender = () -> renderPreview(source);
            // Example: last render at 1000 ms, change at 1040 ms, so it waits 60 ms; a change at
            // 1070 ms replaces it with a 30 ms wait; at 1100 ms the gap is 100, so the render
            // runs.
            mAdjustView.postDelayed(pendingRender, 100 - (currentTime - lastRenderTime));
            return;
        }
        lastRenderTime = currentTime;

        // Filtering runs in doInBackground off the main thread; onPostExecute runs on the main
        // thread and stores and shows the result.
        renderTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap fPUImagesGroup = GPUImageUtil.getFPUImagesGroup(gpuImage, source);
                return fPUImagesGroup;
            }

            @Override
            protected void onPostExecute(Bitmap filteredBitmap) {
                super.onPostExecute(filteredBitmap);
                resultBitmap = filteredBitmap;
                mAdjustView.setImageBitmap(filteredBitmap);
            }
        };

        renderTask.execute(new Void[0]);
    }


    /**
     * 加载并预处理编辑图片
     */
    public void loadEditImage() {
        // Assumes the fragment is hosted by ImageEdit2Activity; the cast fails otherwise.
        activity = (ImageEdit2Activity) getActivity();
        editBitmap = activity.getCurrentBitmap();
        // Hidden until showBotLayout slides it up.
        mAdjustBotLayout.setVisibility(View.INVISIBLE);
        // With no bitmap the method stops here, leaving gpuImage null; applyProgress's editBitmap
        // check then blocks rendering.
        if (editBitmap == null) {
            ToastUtil.showDefault("图片获取失败");
            return;
        }
        originalBitmap = editBitmap;


        // 初始化图像处理对象
        gpuImage = new GPUImage(mContext);
        GPUImageUtil.releaseProgress();

        // 显示原图（初始状态）
        mAdjustView.setImageBitmap(editBitmap);
        mOriginalImage.setImageBitmap(originalBitmap);

        // 1秒后隐藏原图
        mOriginalImage.postDelayed(() -> hideOriginalImage(), 1000);

        // Hidden until some item has a non-zero value.
        mEditCompare.setVisibility(View.GONE);

        // Only true when this is called again after initView; the list is rebuilt and selection
        // reset to the first item.
        if (funAdapter != null) {
            funList = EditFunRepository.getInstance().getAdjustFuns(mContext);
            ((EditFunBean) funList.get(0)).setClicked(true);
            selectedIndex = 0;
            funAdapter.setNewData(funList);
            mAdjustFunList.smoothScrollToPosition(0);
        }
    }

    /**
     * Made visible before the slide-up; closePanel's slide-down is its counterpart.
     */
    public void showBotLayout() {
        mAdjustBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mAdjustBotLayout);
    }

}
