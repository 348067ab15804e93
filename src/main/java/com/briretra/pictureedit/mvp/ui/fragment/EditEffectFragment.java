/*
 * Lets the user pick a GPUImage filter for the host activity's current picture, adjust its
 * strength, and hand the result back. Tapping an effect or moving the seek bar calls applyEffect,
 * which runs EffectsUtil on a background AsyncTask and stores the output in effectBitmap. Two
 * horizontal lists stay in sync: each group title holds the effect-list index where its group
 * starts, so a title tap scrolls the effect list, and an idle scroll reselects the matching title
 * through scrollPosition and pendingPosition. initView calls loadSourceImage before the lists
 * exist, so its adapter-refresh branches only act on later calls. Complete or close slides the
 * bottom bar away and passes effectBitmap or null to ImageEdit2Activity.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.briretra.baseproject.interfaces.TopSmoothScroller;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.Arith;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.CenterSeekBar;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.mvp.ui.activity.EffectSourceActivity;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.adapter.EffectAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.EffectTitleAdapter;
import com.briretra.pictureedit.utils.EffectsUtil;

import java.util.List;

import analytics.EventTracker;
import jp.co.cyberagent.android.gpuimage.GPUImage;

public class EditEffectFragment extends BaseFragment {
    /**
     * Created by loadSourceImage only when a source bitmap exists, then reused by every
     * applyEffect run.
     */
    private GPUImage gpuImage;
    @BindView(R.id.edit_close)
    ImageView mCloseView;
    @BindView(R.id.edit_complete)
    ImageView mCompleteView;
    @BindView(R.id.effect_function_list)
    RecyclerView mEffectFunList;
    @BindView(R.id.effect_bot_layout)
    LinearLayout mEffectBotLayout;
    @BindView(R.id.effect_title_list)
    RecyclerView mTitleList;
    private Bitmap originalBitmap;
    /**
     * Each title's getIndex is the effect-list position where its group starts; the range checks
     * in updateTitleSelection expect these indexes to ascend in list order.
     */
    private List<EditFunBean> titleBeans;
    private List<EditFunBean> effectBeans;
    @BindView(R.id.effect_original)
    ImageView mOriginalImage;
    private EffectTitleAdapter titleAdapter;
    private EffectAdapter effectAdapter;
    @BindView(R.id.effect_view)
    ImageView mEffectView;
    @BindView(R.id.effect_progress)
    CenterSeekBar mProgressBar;
    @BindView(R.id.effect_fun_count)
    TextView mProgressCount;
    @BindView(R.id.edit_compare)
    ImageView mEditCompare;

    /**
     * Effect-list index that the title bar follows; it is set when the effect list stops scrolling
     * and is read by title taps to decide whether a scroll is needed.
     */
    private int scrollPosition = 0; // 当前滚动的位置
    /**
     * When not -1, the idle handler uses this instead of the measured position, so the tapped
     * title stays selected even if the first visible item differs.
     */
    private int pendingPosition = -1; // 正在滚动的位置

    /**
     * Position of the tapped effect in the effect list; it is reset to 0 on load and is read by
     * the idle handler and the compare-button rule.
     */
    private int selectedIndex = 0; // 选中的特效
    private AsyncTask effectTask; // 特效任务
    private Bitmap sourceBitmap; // 当前原始图片
    private Bitmap effectBitmap; // 当前特效图片
    /**
     * Starts at -1, so a first report of 0 from the seek bar is still applied.
     */
    private float lastProgress = -1; // 上次进度值
    /**
     * Divisor that turns the seek bar's percent into a fraction in applyProgress.
     */
    private int maxProgress = 100; // 最大进度值

    /**
     * 更新标题选中状态与滚动
     * @param position 目标项位置（功能列表索引）
     */
    private void updateTitleSelection(int position) {
        if (titleAdapter == null || titleBeans == null || mTitleList == null) {
            return;
        }
        // With titles starting at 0, 5 and 12, position 7 selects the second (5 ≤ 7 < 12) and
        // position 15 falls through to the last check and selects the third; a position below the
        // first index matches nothing, so the selection stays as it was.
        for (int i = 0; i < titleBeans.size(); i++) {
            if (i == titleBeans.size() - 1) { // 特殊逻辑：位置大于或等于最后一项的索引，则选中最后一项
                if (position >= titleBeans.get(i).getIndex()) {
                    mTitleList.smoothScrollToPosition(i); // 平滑滚动至标题位置
                    for (EditFunBean itemBean : titleBeans) { // 重置所有标题点击状态
                        itemBean.setClicked(false);
                    }
                    titleBeans.get(i).setClicked(true); // 选中当前标题
                    titleAdapter.notifyDataSetChanged(); // 刷新标题列表
                    LogUtil.e("滚动状态.计算位置：" + i);
                }
            } else {
                EditFunBean currentTitle = titleBeans.get(i); // 常规逻辑：当前标题索引 ≤ position < 下一项标题索引，则选中当前项
                EditFunBean nextTitle = titleBeans.get(i + 1); // 获取下一项标题
                if (position >= currentTitle.getIndex() && position < nextTitle.getIndex()) {
                    mTitleList.smoothScrollToPosition(i); // 平滑滚动至标题位置
                    for (EditFunBean itemBean : titleBeans) { // 重置所有标题点击状态
                        itemBean.setClicked(false);
                    }
                    titleBeans.get(i).setClicked(true); // 选中当前标题
                    titleAdapter.notifyDataSetChanged(); // 刷新标题列表
                    LogUtil.e("滚动状态.计算位置：" + i);
                    break;
                }
            }
        }
    }

    /**
     * 应用特效
     * @param type 特效类型（-1为进度调整）
     */
    private void applyEffect(int type) {
        // With no picture loaded there is nothing to filter, so the request is ignored.
        if (sourceBitmap == null) return;
        // AsyncTask.execute queues tasks on one serial background thread, so rapid picks or seek
        // moves run in turn, and each result overwrites the view and effectBitmap as it finishes;
        // effectTask keeps only the newest task.
        effectTask = new AsyncTask<Void, Bitmap, Bitmap>() {

            @Override
            protected Bitmap doInBackground(final Void... params) {
                // Runs off the main thread and always filters sourceBitmap, so each pick starts
                // from the unedited picture rather than the previous result.
                return EffectsUtil.getGPUImage(gpuImage, sourceBitmap, type);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                showBitmap(result); // 显示生成的特效位图
            }

            protected void showBitmap(Bitmap result) {
                super.onPostExecute(result);
                // Complete hands this reference to the activity; it stays null until a task
                // finishes.
                effectBitmap = result; // 保存当前生成的特效图片引用，供保存使用
                mEffectView.setImageBitmap(result); // 显示结果
            }
        };
        effectTask.execute(new Void[0]);
    }

    /**
     * 初始化效果列表：默认选中第一个特效，并配置点击交互
     */
    private void initEffectList() {
        mProgressBar.setCenterModeEnable(false); // 禁用中心模式
        mProgressBar.setProgress(0); // 设置进度为0
        mProgressCount.setText("0%"); // 显示默认进度
        // These are static fields on EffectsUtil, so resetting them here keeps a previous
        // session's strength and type from carrying into this one.
        EffectsUtil.progress = -1.0f; // 重置进度值
        EffectsUtil.mFilterType = 1; // 设置特效类型
        effectBeans = EditFunRepository.getInstance().getFilterEffects(mContext); // 获取所有滤镜特效项
        // The repository list must not be empty, or get(0) throws.
        effectBeans.get(0).setClicked(true); // 默认选中第一个特效
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext); // 创建水平线性布局管理器
        layoutManager.setOrientation(RecyclerView.HORIZONTAL); // 设置列表方向为水平
        mEffectFunList.setLayoutManager(layoutManager);
        effectAdapter = new EffectAdapter(effectBeans); // 使用数据初始化适配器
        mEffectFunList.setAdapter(effectAdapter);
        // 添加特效列表的点击监听器
        effectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Covers the case where the one-second original preview from loadSourceImage is
                // still on screen.
                mOriginalImage.setVisibility(View.GONE); // 隐藏原始图片
                selectedIndex = position; // 更新选中索引
                for (EditFunBean itemBean : effectBeans) { // 重置所有图标的选中状态
                    itemBean.setClicked(false);
                }
                EditFunBean currentEffect = effectBeans.get(position); // 获取当前特效
                currentEffect.setClicked(true); // 标记为已点击
                adapter.notifyDataSetChanged(); // 通知适配器数据已更新
                applyEffect(currentEffect.getType()); // 应用当前特效
                updateTitleSelection(position); // 更新标题状态与列表滚动
                EventTracker.track(mContext, "event_image_edit_effect", "图片编辑_特效_" + currentEffect.getName());
                // 判断是否需要显示编辑对比按钮（仅当类型为1且进度为0时隐藏）
                if (currentEffect.getType() == 1 && mProgressBar.getProgress() == 0) {
                    mEditCompare.setVisibility(View.GONE);
                } else {
                    mEditCompare.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化标题列表：默认选中第一个标题，并配置点击交互
     */
    private void initTitleList() {
        titleBeans = EditFunRepository.getInstance().getEffectGroups(mContext); // 获取所有标题
        titleBeans.get(0).setClicked(true); // 默认选中第一个标题
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext); // 创建水平线性布局管理器
        layoutManager.setOrientation(RecyclerView.HORIZONTAL); // 设置列表方向为水平
        mTitleList.setLayoutManager(layoutManager); // 设置布局管理器
        titleAdapter = new EffectTitleAdapter(titleBeans, false); // 使用数据初始化适配器
        mTitleList.setAdapter(titleAdapter);
        // 添加标题列表的点击监听器
        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EditFunBean currentTitle = titleBeans.get(position); // 获取当前标题
                // The "add" entry opens EffectSourceActivity and leaves the current selection
                // untouched.
                if ("add".equals(currentTitle.getName())) { // 处理添加项点击
                    EffectSourceActivity.Companion.start(mContext); // 跳转到特效来源页面
                } else {
                    for (EditFunBean itemBean : titleBeans) { // 重置所有标题点击状态
                        itemBean.setClicked(false);
                    }
                    currentTitle.setClicked(true); // 选中当前标题
                    adapter.notifyDataSetChanged(); // 通知适配器数据已更新
                    LogUtil.e("滚动状态.点击移动：" + currentTitle.getIndex());
                    // The last group has no next title, so it scrolls only when the list is before
                    // its start; with the group at 12 and scrollPosition 15, nothing moves.
                    if (position == titleBeans.size() - 1) { // 特殊逻辑：如果是最后一个标题项
                        if (scrollPosition < currentTitle.getIndex()) { // 如果当前位置小于目标位置，才进行滚动
                            pendingPosition = currentTitle.getIndex();
                            smoothScrollToEffect(mEffectFunList, currentTitle.getIndex());
                        }
                    } else { // 常规逻辑：获取下一个标题
                        EditFunBean nextTitle = titleBeans.get(position + 1); // 获取下一个标题
                        // This is set only when a scroll starts. The idle scroll event that ends
                        // it uses it and clears it.
                        // 如果当前位置不在目标范围内，则滚动到目标位置
                        if (scrollPosition < currentTitle.getIndex() || scrollPosition >= nextTitle.getIndex()) {
                            pendingPosition = currentTitle.getIndex();
                            smoothScrollToEffect(mEffectFunList, currentTitle.getIndex());
                        }
                    }
                }
            }
        });
    }

    /**
     * 结束编辑并返回结果
     * @param resultBitmap 处理后的图片
     */
    private void finishWithBitmap(Bitmap resultBitmap) {
        finishEdit(resultBitmap);
    }

    /**
     * 隐藏原始图片
     */
    private void hideOriginalImage() {
        if (mOriginalImage != null) {
            mOriginalImage.setVisibility(View.GONE);
        }
    }

    private ImageEdit2Activity activity;

    /**
     * 完成编辑：通知页面返回，结果不为空时替换图片
     * @param resultBitmap 处理后的图片位图（可为null，null代表撤销处理结果）
     */
    private void finishEdit(Bitmap resultBitmap) {
        // activity is assigned in loadSourceImage, so before that call this does nothing;
        // resetToMainView runs on both close and complete, but the picture is replaced only for a
        // non-null result.
        if (activity != null) {
            activity.resetToMainView();
            // 将结果替换到原始图像上
            if (resultBitmap != null) {
                activity.replaceCurrentBitmap(resultBitmap);
            }
        }
    }

    public static EditEffectFragment newInstance(){
        return new EditEffectFragment();
    }

    /**
     * 平滑滚动到指定特效位置
     * @param index 目标特效索引
     */
    private void smoothScrollToEffect(RecyclerView recyclerView, int index) {
        // Needs the layout manager set in initEffectList; the idle event at the end of this scroll
        // is handled in initListeners.
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(mContext); // 创建平滑滚动控制器
        smoothScroller.setTargetPosition(index); // 设置目标位置
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller); // 启动平滑滚动
    }

    /**
     * 初始化监听器：特效列表滚动、进度条与对比按钮
     */
    private void initListeners() {
        mEffectFunList.addOnScrollListener(new RecyclerView.OnScrollListener() { // 添加特效列表滚动监听器
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滚动停止
                    // Any exception while measuring, such as a missing first child, skips the
                    // title update; pendingPosition is still cleared below.
                    try {
                        // 检查是否滚动到底部
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition(); // 获取 RecyclerView 中最后可见项的位置
                        int childCount = layoutManager.getChildCount(); // 获取 RecyclerView 中可见项的数量
                        // itemCount is decremented in the check below to the last index: with 20
                        // items and item 19 visible, scrollPosition becomes 19.
                        int itemCount = layoutManager.getItemCount(); // 获取 RecyclerView 中所有项的总数量
                        // 如果有可见子项，并且最后一个可见项是列表中的最后一项，则表示已滚动到底部
                        if ((childCount > 0) && (lastVisibleItemPosition == --itemCount)) {
                            // 滚动到底部应该选中最后一项
                            scrollPosition = itemCount;
                        } else {
                            // 正常情况下选中左上角那项的位置
                            View firstChild = recyclerView.getChildAt(0);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) firstChild.getLayoutParams();
                            scrollPosition = layoutParams.getViewAdapterPosition();
                        }
                        // If the selected effect lies within the visible span to the right of the
                        // first item, it wins. With scrollPosition 4, childCount 5 and
                        // selectedIndex 7, the result is 7. The upper bound is exclusive.
                        if (selectedIndex > scrollPosition && (selectedIndex < (scrollPosition + childCount))) {
                            scrollPosition = selectedIndex;
                        }
                        // 由标题点击触发的滚动，以目标位置为准
                        if ((pendingPosition != -1)) {
                            scrollPosition = pendingPosition;
                        }
                        LogUtil.e("滚动状态.停止：" + scrollPosition);
                        updateTitleSelection(scrollPosition);
                    } catch (Exception e) {
                    }
                    // Cleared outside the try, so a failed measurement leaves no stale target for
                    // the next scroll.
                    pendingPosition = -1;
                }
            }
        });

        mProgressBar.setOnSeekBarChangeListener(new CenterSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                // Repeated reports of the same value are dropped, so only a real change starts a
                // filter task.
                if (lastProgress == progress) {
                    return;
                }
                lastProgress = progress;
                mProgressCount.setText(progress + "%"); // 显示当前进度
                applyProgress(progress); // 调整特效进度
            }

            @Override
            public void onFinished(int progress) {
                // The compare button is hidden only with the first effect selected and zero
                // strength.
                if (selectedIndex == 0 && mProgressBar.getProgress() == 0) {
                    mEditCompare.setVisibility(View.GONE);
                } else {
                    mEditCompare.setVisibility(View.VISIBLE);
                }
            }
        });
        mEditCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action keeps the gesture on this view, so the UP or
                // CANCEL that restores the effect view is delivered here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:                       // 按下时显示原始图片
                    case MotionEvent.ACTION_BUTTON_PRESS:               // 按键按下
                    case MotionEvent.ACTION_MOVE:                       // 按住移动时保持显示原图
                        mOriginalImage.setVisibility(View.VISIBLE); // 显示原图
                        mEffectView.setVisibility(View.GONE); // 隐藏特效图
                        mEditCompare.setImageResource(R.drawable.icon_edit_contrast_sel); // 设置按钮为选中状态
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mOriginalImage.setVisibility(View.GONE); // 隐藏原图
                        mEffectView.setVisibility(View.VISIBLE); // 显示特效图
                        mEditCompare.setImageResource(R.drawable.icon_edit_contrast_nor); // 设置按钮为未选中状态
                        return true;
                }
                return true;
            }
        });

    }

    /**
     * 应用进度调整
     * @param progress 当前进度（0-100）
     */
    private void applyProgress(int progress) {
        // Example: progress 37 with maxProgress 100 gives about 0.37.
        float pro = (float) Arith.div(progress, maxProgress, 2);
        LogUtil.e("pro======" + pro + ",progress=" + progress);
        EffectsUtil.progressValue(pro); // 设置进度值
        // Type -1 reruns the filter on sourceBitmap with the strength just stored in EffectsUtil.
        applyEffect(-1); // 使用特殊类型应用进度调整
    }

    /**
     * 完成编辑并返回结果：重置进度条并关闭当前页面
     */
    public void dismissWithResult(Bitmap resultBitmap) {
        mProgressBar.setProgress(0); // 重置进度为0
        mProgressCount.setText("0"); // 清除进度显示
        try {
            // The finish step waits for the slide-down to end; if starting the animation throws,
            // the result is handed back at once, so both paths reach finishEdit.
            AnimUtils.getInstance().translationDownAnim(mEffectBotLayout, () -> {
                finishWithBitmap(resultBitmap); // 结束编辑并返回结果
            });
        } catch (Exception e) {
            finishEdit(resultBitmap); // 回退方案：直接返回结果
        }
    }

    public void loadSourceImage() {
        // The host must be an ImageEdit2Activity, or this cast throws.
        activity = (ImageEdit2Activity) getActivity();
        sourceBitmap = activity.getCurrentBitmap();
        // Stays hidden until showBottomBar is called.
        mEffectBotLayout.setVisibility(View.INVISIBLE);
        // On failure, only the toast is shown; with sourceBitmap null, applyEffect ignores every
        // later request.
        if (sourceBitmap == null) {
            ToastUtil.s("图片获取失败");
            return;
        }
        originalBitmap = sourceBitmap;
        effectBitmap = null;
        gpuImage = new GPUImage(mContext); // 初始化GPUImage
        selectedIndex = 0; // 重置选中索引
        scrollPosition = 0; // 重置滚动位置
        mEffectView.setImageBitmap(sourceBitmap);
        mOriginalImage.setImageBitmap(originalBitmap);
        // The original is shown for one second after loading and then hidden.
        mOriginalImage.postDelayed(() -> {
            hideOriginalImage();
        }, 1000);
        mEditCompare.setVisibility(View.GONE); // 隐藏编辑对比按钮
        // Both adapters are null on the call from initView; on later calls the lists are reloaded
        // with the first group and first effect selected.
        if(titleAdapter != null){
            titleBeans = EditFunRepository.getInstance().getEffectGroups(mContext); // 获取所有标题
            titleBeans.get(0).setClicked(true); // 默认选中第一个标题
            titleAdapter.notifyDataSetChanged(); // 通知适配器数据已更新
            mTitleList.smoothScrollToPosition(0); // 平滑滚动标题列表至首位
        }
        if(effectAdapter != null){
            effectBeans = EditFunRepository.getInstance().getFilterEffects(mContext); // 获取所有特效选项
            effectBeans.get(0).setClicked(true); // 默认选中第一个特效
            effectAdapter.notifyDataSetChanged(); // 通知适配器数据已更新
            mEffectFunList.smoothScrollToPosition(0); // 平滑滚动特效列表至首位
        }
    }

    public void showBottomBar() {
        mEffectBotLayout.setVisibility(View.VISIBLE); // 显示底部布局
        AnimUtils.getInstance().translationUpAnim(mEffectBotLayout);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_effect;
    }

    @Override
    public void initView(View view) {
        loadSourceImage();
        initTitleList(); // 初始化标题列表
        initEffectList(); // 初始化特效列表
        initListeners(); // 初始化监听器
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @OnClick({R.id.edit_close, R.id.edit_complete})
    public void onViewClicked(View view) {
        // When AntiShake.check reports true for this view id, the click is dropped.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.edit_complete:
                // If no filter task has finished, effectBitmap is null and this acts like close,
                // leaving the picture unchanged.
                dismissWithResult(effectBitmap);
                EventTracker.track(mContext, "event_image_edit_effect", "图片编辑_特效_保存");
                break;
            case R.id.edit_close:
                dismissWithResult(null);
                EventTracker.track(mContext, "event_image_edit_effect", "图片编辑_特效_返回");
                break;
        }
    }
}
