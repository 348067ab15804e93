package com.briretra.pictureedit.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.briretra.baseproject.base.BasePresenter;
import com.briretra.baseproject.base.BaseView;
import com.briretra.baseproject.base.fragment.BaseLazyFragment;
import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ChooseInfo;
import com.briretra.pictureedit.bean.PuzzleInfo;
import com.briretra.pictureedit.bean.PuzzleType;
import com.briretra.pictureedit.mvp.ui.activity.PuzzleActivity;
import com.briretra.pictureedit.widgets.puzzle.slant.AdjustableSlantLayout;
import com.briretra.pictureedit.widgets.puzzle.slant.SlantLayout;
import com.briretra.pictureedit.widgets.puzzle.view.PuzzleLayout;
import com.briretra.pictureedit.widgets.puzzle.view.PuzzleView;
import com.briretra.pictureedit.widgets.puzzle.view.PuzzlePiece;

import gridlayout.GridPuzzleLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import layoutfactory.PuzzleLayoutFactory;

/**
 * 网格拼图 Fragment
 * <p>
 * 作用：承载 {@link PuzzleView}，负责网格拼图的加载、编辑和交互
 * 功能：
 * 1. 加载图片并创建对应的 PuzzleInfo 列表
 * 2. 根据布局类型创建拼图布局
 * 3. 处理拼图单元的选中、滤镜应用、旋转、替换等编辑操作
 * 4. 支持线型切换（无边框 / 细边框 / 粗边框）和比例切换（1:1 / 3:4）
 * 5. 提供拼图保存时的 Bitmap 获取和资源释放
 */
public class PuzzleFragment extends BaseLazyFragment {

    /**
     * 网格拼图编辑视图
     */
    @BindView(R.id.puzzle_view)
    PuzzleView mPuzzleView;

    /**
     * 当前拼图布局实例（用于重排时保持布局不变）
     */
    private PuzzleLayout currentLayout;

    /**
     * 拼图单元信息列表（与 chooseInfos 一一对应）
     * <p>
     * 通过 ChooseInfo.path 关联，支持在重排时保持片段与路径的对应关系
     */
    private List puzzleInfos;

    /**
     * 重排后临时存放拼图单元信息列表
     */
    private List orderedInfos;

    /**
     * 已选择的图片信息列表
     */
    private List chooseInfos;

    /**
     * 外层 Activity 引用
     */
    private PuzzleActivity activity;

    /**
     * 当前选中的拼图单元索引（-1 表示未选中）
     */
    private int selectedIndex = -1;

    /**
     * 屏幕宽度（用于设置拼图区域尺寸）
     */
    private int screenWidth;

    /**
     * 当前线型索引：
     * 0: 无边框 / 无切割线
     * 1: 细边框 / 细切割线
     * 2: 粗边框 / 粗切割线
     */
    private int lineStyleIndex = 0;

    /**
     * 加载完成回调
     * 当所有图片加载完成后通知外层
     */
    private OnLoadCompleteListener loadListener;

    /**
     * 当前是否为正方形比例（true: 1:1, false: 3:4）
     */
    private boolean isSquareRatio = true;

    /**
     * 创建 PuzzleFragment 实例
     *
     * @param imagePaths 已选择的图片路径列表（ChooseInfo 对象列表）
     * @return PuzzleFragment 实例
     */
    public static PuzzleFragment newInstance(List imagePaths) {
        PuzzleFragment fragment = new PuzzleFragment();
        Bundle args = new Bundle();
        // The list is cast to Serializable, so callers must pass a serializable List such as
        // ArrayList. Any other List makes this cast throw ClassCastException.
        args.putSerializable("image_paths", (Serializable) imagePaths);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取当前选中的拼图单元信息
     *
     * @return 选中项的 PuzzleInfo 对象，未选中或列表为空时返回 null
     */
    public PuzzleInfo getSelectedInfo() {
        // selectedIndex is the piece index reported by the view. It can be used on puzzleInfos
        // because setLayout adds the pieces in puzzleInfos order.
        if (puzzleInfos != null && puzzleInfos.size() > 0 && selectedIndex != -1) {
            return (PuzzleInfo) puzzleInfos.get(selectedIndex);
        }
        return null;
    }

    /**
     * 懒加载（空实现）
     * <p>
     * 网格拼图在 {@link #init()} 中即触发图片加载，无需延迟
     */
    @Override
    protected void lazyLoad() {
        // 图片加载在 init() 中触发，此处不做延迟加载
    }

    /**
     * 获取当前拼图的组合 Bitmap（用于保存）
     *
     * @return 拼图的完整 Bitmap
     */
    public Bitmap getPuzzleBitmap() {
        // The selection is cleared and redrawn first, so the selected-piece frame is not part of
        // the saved bitmap.
        resetPuzzleView();
        if (mPuzzleView != null) {
            return BitmapUtils.getBitmapFromView(mPuzzleView);
        }
        return null;
    }

    /**
     * 重置拼图视图状态（清除选中状态并重绘）
     * 保存拼图前调用
     */
    public void resetPuzzleView() {
        if (mPuzzleView != null) {
            mPuzzleView.clearSelectedPiece();
            mPuzzleView.invalidate();
        }
    }

    /**
     * 获取拼图中指定索引的图片路径
     * 索引与 chooseInfos 列表一一对应
     *
     * @param index 图片索引
     * @return 图片路径字符串
     */
    public String getImagePath2(int index) {
        // This index follows chooseInfos order. puzzleInfos shares that order only after
        // reorderPieces has run.
        return ((ChooseInfo) chooseInfos.get(index)).getPath();
    }

    /**
     * 加载图片文件并创建对应的 PuzzleInfo 列表
     * <p>
     * 业务流程：
     * 1. 以屏幕宽度作为目标尺寸，使用 MyImageLoader 异步加载每张图片
     * 2. 加载完成后将 (path, bitmap) 包装为 PuzzleInfo 添加到 puzzleInfos
     * 3. 当已加载数量与已选图片数量一致时，触发回调通知外层
     */
    private void loadImages() {
        // 以屏幕宽度作为目标尺寸
        final int size = getResources().getDisplayMetrics().widthPixels;
        // The target size is the screen width in pixels, for example 1080.
        LogUtil.e("size===" + size);
        // 遍历已选择的每张图片，逐个异步加载
        for (final ChooseInfo chooseInfo : (List<ChooseInfo>) chooseInfos) {
            // Loads can finish in any order, so puzzleInfos fills in completion order rather than
            // chooseInfos order. reorderPieces restores the chosen order by matching paths.
            MyImageLoader.downloadImage(
                    chooseInfo.getPath(), // 图片本地路径
                    size,                // 目标宽
                    new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition target) {
                            Bitmap bitmap = (Bitmap) resource;
                            onImageLoaded(bitmap, target);
                        }

                        public void onImageLoaded(Bitmap bitmap, Transition target) {
                            // 将加载完成的 Bitmap 包装为拼图单元信息
                            puzzleInfos.add(new PuzzleInfo(chooseInfo.getPath(), bitmap));
                            // 所有图片加载完成，通知外层创建拼图
                            if (puzzleInfos.size() == chooseInfos.size() && loadListener != null) {
                                loadListener.onLoadComplete();
                            }
                        }
                    });
        }
    }

    /**
     * 设置图片加载完成回调
     *
     * @param listener 加载完成回调
     */
    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        this.loadListener = listener;
    }

    /**
     * 按新的图片顺序重排拼图片段（不改变布局结构，仅调整内容对应关系）
     * <p>
     * 业务流程：
     * 1. 用 newChooseInfos 重建 chooseInfos
     * 2. 遍历新列表，按 path 在 puzzleInfos 中查找对应 PuzzleInfo
     * 3. 若找到则添加到 orderedInfos
     * 4. 将 orderedInfos 复制回 puzzleInfos
     * 5. 通过 setLayout 重新设置拼图布局并添加图片
     *
     * @param newChooseInfos 重排后的图片列表
     */
    public void reorderPieces(List newChooseInfos) {
        // Returns when no layout has been set yet or no image has loaded yet.
        if (currentLayout == null || puzzleInfos.size() == 0) {
            return;
        }
        // 1. 清空排序缓冲区
        orderedInfos.clear();
        chooseInfos.clear();
        // 2. 用新的顺序重建 chooseInfos
        chooseInfos.addAll(newChooseInfos);
        // 3. 按 chooseInfos 中的顺序重新排列 puzzleInfos
        for (ChooseInfo info : (List<ChooseInfo>) chooseInfos) {
            // 在现有 puzzleInfos 中查找对应路径的片段
            for (PuzzleInfo file : (List<PuzzleInfo>) puzzleInfos) {
                // The first entry with a matching path wins, so a repeated path maps to the same
                // PuzzleInfo twice. A path with no loaded image is dropped, which can leave
                // puzzleInfos shorter than chooseInfos.
                if (info.getPath().equals(file.getImagePath())) {
                    orderedInfos.add(file);
                    break;
                }
            }
        }
        // 4. 复制回 puzzleInfos
        puzzleInfos.clear();
        // orderedInfos is only a scratch buffer. The entries are copied into puzzleInfos, and the
        // buffer is cleared again on the next call.
        puzzleInfos.addAll(orderedInfos);
        // 5. 重新设置拼图布局
        setLayout(currentLayout);
    }

    /**
     * 初始化 Fragment
     * <p>
     * 初始化集合 → 加载图片文件 → 设置拼图视图样式 → 设置选中监听器
     */
    @Override
    protected void init() {
        activity = (PuzzleActivity) getActivity();
        // 初始化列表
        puzzleInfos = new ArrayList();
        // The lists must exist before loadImages, because its callbacks add to puzzleInfos.
        orderedInfos = new ArrayList();
        // 异步加载图片文件
        loadImages();
        // 设置拼图视图样式和交互
        setupPuzzleView();
    }

    /**
     * 初始化拼图视图样式和交互
     * <p>
     * 业务流程：
     * 1. 获取屏幕宽度，创建 RelativeLayout.LayoutParams（宽 = 高 = 屏幕宽，居中对齐）
     * 2. canSwap: 设置是否允许拖拽交换（此处 false，不允许拖拽）
     * 3. touchEnable: 设置是否允许触摸交互（true，允许选中编辑）
     * 4. needDrawLine: 设置是否显示拼图单元间的切割线
     * 5. needDrawOuterLine: 设置是否显示最外层的框边
     * 6. lineColor: 切割线颜色（白色）
     * 7. selectedLineColor: 选中拼图单元的框颜色（主题色）
     * 8. handleBarColor: 拼图单元操作控件颜色（透明）
     * 9. animateDuration: 动画持续时间（100ms）
     * 10. setOnPieceSelectedListener: 选中监听回调（更新选中索引，通知外层 Activity）
     */
    private void setupPuzzleView() {
        // 设置拼图视图为正方形（宽=高=屏幕宽度）
        screenWidth = DisplayUtil.getScreenWidth(mContext);
        // Square side equals the screen width, for example 1080 x 1080. toggleRatio later replaces
        // these params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPuzzleView.setLayoutParams(layoutParams);

        // 不允许拖拽交换拼图单元
        mPuzzleView.setCanSwap(false);
        // 允许触摸交互（可选中拼图单元并编辑）
        mPuzzleView.setTouchEnable(true);
        // 初始不显示拼图单元间切割线
        mPuzzleView.setNeedDrawLine(false);
        // 初始不显示最外层框边
        mPuzzleView.setNeedDrawOuterLine(false);
        // 切割线颜色：白色
        mPuzzleView.setLineColor(Color.WHITE);
        // 选中拼图单元的框颜色：橙黄色
        mPuzzleView.setSelectedLineColor(ContextCompat.getColor(mContext, R.color.color_bg_FFD250));
        // 操作控件颜色：透明
        mPuzzleView.setHandleBarColor(0x00000000);
        // 动画持续时间：100ms
        mPuzzleView.setAnimateDuration(100);

        // 选中监听：用户点击拼图单元时回调
        mPuzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            /**
             * 选中拼图片段回调
             *
             * @param piece 选中的拼图单元
             * @param index 拼图单元在布局中的索引位置
             */
            @Override
            public void onPieceSelected(PuzzlePiece piece, int index) {
                LogUtil.e("选中位置：" + index);
                // 更新选中索引并通知外层 Activity
                selectedIndex = index;
                // A selection is reported with its index. Deselection goes through hideToolPanel
                // instead of a -1 position.
                activity.setSelectedPosition(index);
            }

            /**
             * 取消选中回调
             */
            @Override
            public void onSelectionCleared() {
                selectedIndex = -1;
                // 通知外层 Activity 取消选中
                activity.hideToolPanel();
            }
        });
    }

    /**
     * 应用滤镜效果到当前选中的拼图单元
     * <p>
     * 业务流程：
     * 1. 判断是否有选中的拼图单元（selectedIndex != -1）
     * 2. 获取对应 PuzzleInfo，设置新的滤镜索引（effectIndex）
     * 3. 将滤镜后的 Bitmap 替换到 PuzzleView 的对应位置
     * 4. 若该单元之前有旋转角度，重新应用旋转效果
     *
     * @param filteredBitmap 滤镜后的 Bitmap
     * @param effectIndex    滤镜索引
     */
    public void applyEffect(Bitmap filteredBitmap, int effectIndex) {
        if (selectedIndex == -1) {
            return;
        }
        // Requires selectedIndex to be a valid position in puzzleInfos.
        PuzzleInfo puzzleInfo = (PuzzleInfo) puzzleInfos.get(selectedIndex);
        puzzleInfo.setEffectIndex(effectIndex);
        if (mPuzzleView != null) {
            // 将拼图视图中原始图片替换为滤镜后的图片
            mPuzzleView.replacePiece(puzzleInfo.getImagePath(), puzzleInfo.getImagePath(), filteredBitmap);
            // 若该拼图单元之前被旋转过，重新应用旋转角度
            int orientation = puzzleInfo.getDegree() % 360;
            // The stored degree is re-applied in one step, for example 180 after two rotations, so
            // the filtered bitmap keeps the piece's angle.
            if (orientation != 0) {
                mPuzzleView.rotateSelectedPiece(orientation);
            }
        }
    }

    /**
     * 循环切换拼图线型
     * <p>
     * 三种线型循环：
     * 0 → 1 → 2 → 0（循环）
     * <p>
     * 业务流程：
     * 1. lineStyleIndex 递增，超过 2 时重置为 0
     * 2. 根据 lineStyleIndex 设置对应的切割线参数
     * 3. 0: 关闭所有线 + 无 padding
     * 4. 1: 开启切割线 + 框边，细 padding（3px）
     * 5. 2: 开启切割线 + 框边，较粗 padding（6px）
     */
    public void cycleLineStyle() {
        // 循环递增线型索引
        lineStyleIndex++;
        // Keeps lineStyleIndex in 0..2, for example 2 -> 3 -> 0.
        if (lineStyleIndex > 2) {
            lineStyleIndex = 0;
        }
        // 根据线型索引设置切割线参数
        switch (lineStyleIndex) {
            case 0:
                // 无边框：不显示切割线，无间隙
                mPuzzleView.setNeedDrawLine(false);
                mPuzzleView.setNeedDrawOuterLine(false);
                // Line size is not reset here. That does not matter because no lines are drawn in
                // this style.
                mPuzzleView.setPiecePadding(0);
                break;
            case 1:
                // 细边框：显示切割线，间隙 3px
                mPuzzleView.setNeedDrawLine(true);
                mPuzzleView.setNeedDrawOuterLine(true);
                mPuzzleView.setPiecePadding(3f);
                mPuzzleView.setLineSize(3);
                break;
            case 2:
                // 粗边框：显示切割线，间隙 6px
                mPuzzleView.setNeedDrawLine(true);
                mPuzzleView.setNeedDrawOuterLine(true);
                mPuzzleView.setPiecePadding(6f);
                mPuzzleView.setLineSize(6);
                break;
        }
    }

    /**
     * 替换拼图中指定图片
     * <p>
     * 业务流程：
     * 1. 在 puzzleInfos 列表中查找 oldImagePath 对应的索引
     * 2. 若 isSelectImage 为 true，使用传入的索引；否则使用找到的索引
     * 3. 将 puzzleInfos 中该索引处的 PuzzleInfo 替换为新图片
     * 4. 调用 PuzzleView.replacePiece 替换拼图视图中的图片显示
     *
     * @param oldImagePath  被替换图片的路径
     * @param newImagePath  新图片的路径
     * @param newBitmap     新图片的 Bitmap
     * @param isSelectImage 是否使用传入的索引（true）或按路径查找的索引（false）
     * @param selectedIndex 选中的图片索引
     */
    public void replacePiece(String oldImagePath, String newImagePath, Bitmap newBitmap, boolean isSelectImage, int selectedIndex) {
        if (puzzleInfos == null || puzzleInfos.size() == 0) {
            return;
        }
        int index = -1;
        // 在 puzzleInfos 中按路径查找旧图片的索引
        for (int i = 0; i < puzzleInfos.size(); i++) {
            PuzzleInfo info = (PuzzleInfo) puzzleInfos.get(i);
            // There is no break, so when a path repeats the last matching index is used.
            if (oldImagePath.equals(info.getImagePath())) {
                index = i;
            }
        }
        // 若启用选中图片模式，使用传入的选中索引
        if (isSelectImage) {
            // This is the selectedIndex parameter, not the field of the same name.
            index = selectedIndex;
        }
        // 在 puzzleInfos 中替换对应位置的图片信息
        if (index != -1) {
            // Removing and then adding at the same index keeps the list size and the positions of
            // all other entries.
            puzzleInfos.remove(index);
            puzzleInfos.add(index, new PuzzleInfo(newImagePath, newBitmap));
        }
        // 同步更新拼图视图中的图片显示
        if (mPuzzleView != null) {
            // The view is always updated by old path, even when the list index came from the
            // selectedIndex parameter.
            mPuzzleView.replacePiece(oldImagePath, newImagePath, newBitmap);
        }
    }

    /**
     * 重置所有图片的滤镜索引
     * <p>
     * 业务流程：遍历 puzzleInfos，将每个 PuzzleInfo 的滤镜索引设回 0
     */
    public void resetEffects() {
        if (puzzleInfos != null && puzzleInfos.size() > 0) {
            for (PuzzleInfo info : (List<PuzzleInfo>) puzzleInfos) {
                // Only the stored effect index changes. Bitmaps already shown in the view are left
                // as they are.
                info.setEffectIndex(0);
            }
        }
    }

    public void rotatePiece() {
        // Requires a piece to be selected, meaning selectedIndex is a valid position in
        // puzzleInfos.
        PuzzleInfo info = (PuzzleInfo) puzzleInfos.get(selectedIndex);
        // The stored degree wraps at 360, so 270 + 90 gives 0. The view itself is always turned by
        // a further 90.
        int degree = (info.getDegree() + 90) % 360;
        info.setDegree(degree);
        mPuzzleView.rotateSelectedPiece(90);
    }

    /**
     * 切换拼图比例（1:1 ↔ 3:4）
     * <p>
     * 业务流程：
     * 1. 根据当前比例状态切换：1:1 → 3:4 或 3:4 → 1:1
     * 2. 更新 PuzzleType.resId 切换对应的比例图标（icon_puzzle_11 / icon_puzzle_34）
     * 3. 根据新比例重新设置拼图视图的尺寸：
     *    - 1:1: 宽 = 高 = 屏幕宽
     *    - 3:4: 宽 = 屏幕宽，高 = 屏幕宽 × 4 / 3
     * 4. 通过 setLayoutParams 更新拼图视图尺寸（居中对齐）
     *
     * @param puzzleType 当前拼图类型信息，用于更新比例图标，不可为 null
     */
    public void toggleRatio(PuzzleType puzzleType) {
        RelativeLayout.LayoutParams layoutParams;
        int width = screenWidth;
        int height = width;
        // 取反当前比例状态
        isSquareRatio = !isSquareRatio;
        if (isSquareRatio) {
            // 切换到 1:1 正方形模式
            puzzleType.setResId(R.drawable.icon_puzzle_11);
            height = width;
        } else {
            // 切换到 3:4 竖向模式
            puzzleType.setResId(R.drawable.icon_puzzle_34);
            // For width 1080 the height is 1440. Integer division truncates, so 1081 gives 1441.
            height = (width * 4) / 3;
        }
        // 使用新尺寸重新设置布局（居中对齐）
        layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPuzzleView.setLayoutParams(layoutParams);
    }

    /**
     * 销毁时释放资源
     * <p>
     * 业务流程：
     * 1. resetPuzzleView：清除拼图选中状态
     * 2. recycleBitmaps：回收所有解码的 Bitmap 内存
     */
    @Override
    public void onDestroy() {
        resetPuzzleView();
        // The selection is cleared before the bitmaps are recycled.
        recycleBitmaps();
        super.onDestroy();
    }

    /**
     * 回收所有拼图单元的 Bitmap 内存并清空列表
     */
    private void recycleBitmaps() {
        if (puzzleInfos != null && puzzleInfos.size() > 0) {
            for (PuzzleInfo info : (List<PuzzleInfo>) puzzleInfos) {
                // Entries that are null, have no bitmap, or are already recycled are skipped, so
                // no bitmap is recycled twice.
                if (info != null && info.getImageBmp() != null) {
                    if (!info.getImageBmp().isRecycled()) {
                        info.getImageBmp().recycle();
                    }
                }
            }
        }
        // Afterwards puzzleInfos is empty, so getSelectedInfo returns null and replacePiece
        // returns early.
        puzzleInfos.clear();
    }

    /**
     * 设置布局资源
     *
     * @return 布局文件 ID
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_puzzle;
    }

    /**
     * 创建 Presenter（当前无需 MVP）
     *
     * @return null
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * 创建 View（当前无需 MVP）
     *
     * @return null
     */
    @Override
    public BaseView createView() {
        return null;
    }

    /**
     * 创建 Fragment 时初始化参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chooseInfos = (List) getArguments().getSerializable("image_paths");
        }
    }

    /**
     * 设置拼图布局并将所有图片添加到拼图单元中
     * <p>
     * 业务流程：
     * 1. 保存当前布局引用
     * 2. 根据布局类型取得样式值：
     *    - SlantLayout: getSlantStyle()
     *    - GridPuzzleLayout: getGridStyle()
     *    - 其他为 0
     * 3. 调用 PuzzleLayoutFactory.create 按图片数量创建新布局实例
     * 4. 调用 PuzzleView.setPuzzleLayout 设置拼图布局
     * 5. 遍历 puzzleInfos，逐个添加到拼图单元并重置旋转角度
     */
    public void setLayout(PuzzleLayout layout) {
        // Stored so that reorderPieces can rebuild with the same layout.
        currentLayout = layout;
        // 根据布局类型取得样式值
        int i = 0;
        if (layout instanceof SlantLayout) {
            i = ((SlantLayout) layout).getSlantStyle();
        } else if (layout instanceof GridPuzzleLayout) {
            i = ((GridPuzzleLayout) layout).getGridStyle();
        } else {
            i = 0;
        }
        // 根据已选图片数量和样式值创建新的拼图布局实例
        PuzzleLayout newLayout = PuzzleLayoutFactory.create(
                // AdjustableSlantLayout 时为 0，否则为 1
                layout instanceof AdjustableSlantLayout ? 0 : 1,
                chooseInfos.size(), // 已选图片数量
                i // 布局样式值
        );
        // 将新布局设置到拼图视图
        mPuzzleView.setPuzzleLayout(newLayout);
        // 遍历所有图片数据，逐个添加到拼图单元并重置旋转角度
        for (PuzzleInfo info : (List<PuzzleInfo>) puzzleInfos) {
            // 将 Bitmap 添加到拼图单元
            mPuzzleView.addPiece(info.getImageBmp(), null, info.getImagePath());
            // 重置旋转角度为初始状态
            info.setDegree(0);
        }
    }

    /**
     * 加载完成回调接口
     * <p>
     * 当 {@link PuzzleFragment} 的所有图片加载完成后回调
     */
    public interface OnLoadCompleteListener {
        /**
         * 图片加载完成回调
         */
        void onLoadComplete();
    }
}
