package com.briretra.pictureedit.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.BindView;

import com.briretra.baseproject.base.BasePresenter;
import com.briretra.baseproject.base.BaseView;
import com.briretra.baseproject.base.fragment.BaseLazyFragment;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ChooseInfo;
import com.briretra.pictureedit.bean.PuzzleInfo;
import com.briretra.pictureedit.bean.PuzzleType;
import com.briretra.pictureedit.mvp.ui.activity.PuzzleActivity;
import com.briretra.pictureedit.widgets.PosterPuzzleView;

import java.io.Serializable;
import java.util.List;

/**
 * 海报拼图 Fragment
 * <p>
 * 作用：承载 {@link PosterPuzzleView}，负责海报拼图的加载、编辑和交互
 * 功能：
 * 1. 支持海报拼图类型加载
 * 2. 处理图片点击事件（滤镜应用、图片旋转）
 * 3. 支持动态更新拼图布局和图片
 * 4. 提供海报拼图特有的编辑功能（滤镜、旋转等）
 */
public class PosterFragment extends BaseLazyFragment {

    @BindView(R.id.poster_view)
    PosterPuzzleView mPosterView;

    /**
     * 拼图内图片路径列表（用于重新定位图片）
     */
    private List imagePaths;

    /**
     * 外层 Activity 引用
     */
    private PuzzleActivity activity;

    private PuzzleType puzzleType;


    /**
     * 设置图片点击监听器
     * <p>
     * 监听海报拼图内图片的选中、取消选中和绘制完成事件
     * <p>
     * 业务流程：
     * 1. onSelected：图片被点击时触发
     *    - 通知外层 Activity 更新选中位置
     *    - 当取消选中时（index == -1），重置选择状态
     * 2. onDrawn：拼图绘制完成时触发
     *    - 关闭加载对话框
     */
    private void setupImageClickListener() {
        // The listener calls activity, which init sets by casting the host, so the host activity
        // must be a PuzzleActivity.
        mPosterView.setOnImageClickListener(new PosterPuzzleView.OnImageClickListener() {
            @Override
            public void onSelected(String path, int index) {
                // 通知外层 Activity 更新选中位置
                activity.setSelectedPosition(index);

                // 如果取消选中，重置拼图视图的选择状态
                if (index == -1) {
                    // The activity receives -1 first and sees the deselection. After that, the
                    // view's own selection is cleared to match.
                    resetSelection();
                }
            }

            @Override
            public void onDrawn() {
                // 拼图绘制完成，关闭加载对话框
                dismissDialog();
            }
        });
    }

    /**
     * 创建 PosterFragment 实例
     *
     * @param imagePaths 拼图内图片路径列表（ChooseInfo 对象列表）
     * @return PosterFragment 实例
     */
    public static PosterFragment newInstance(List imagePaths) {
        PosterFragment fragment = new PosterFragment();
        Bundle args = new Bundle();
        // The list is cast to Serializable, so callers must pass a serializable List such as
        // ArrayList. Any other List makes this cast throw ClassCastException.
        args.putSerializable("image_paths", (Serializable) imagePaths);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 为拼图中指定索引的图片应用滤镜效果
     *
     * @param filteredBitmap 滤镜后的 Bitmap
     * @param position       图片在拼图中的索引位置
     */
    public void setBitmap(Bitmap filteredBitmap, int position) {
        if (mPosterView != null) {
            mPosterView.applyEffect(filteredBitmap, position);
        }
    }

    /**
     * 加载指定的海报拼图类型
     * <p>
     * 业务流程：
     * 1. 显示图片加载对话框
     * 2. 在 View 树创建完成后（post 执行），调用 PosterPuzzleView.loadPuzzleType
     * 3. 绘制完成后触发 onDrawn 回调关闭对话框
     *
     * @param type 海报拼图类型
     */
    public void loadPuzzle(PuzzleType type) {
        // View 尚未创建，跳过
        if (mPosterView == null) return;
        // The type is kept so that updateImagePaths can reload the same layout. Until this method
        // has run once, updateImagePaths does nothing.
        this.puzzleType = type;

        // 显示加载对话框
        showCustomDialog(getString(R.string.toast_bitmap_load));

        // 通过 post 在 View 树创建完成后执行加载
        mPosterView.post(new Runnable() {
            @Override
            public void run() {
                // 加载拼图类型及拼图图片
                mPosterView.loadPuzzleType(mContext, type, imagePaths, false);
            }
        });
    }

    /**
     * 重置选择状态
     * 默认不选中任何图片
     */
    public void resetSelection() {
        if (mPosterView != null) {
            mPosterView.clearSelection();
        }
    }

    /**
     * 获取当前选中的拼图单元信息
     *
     * @return 选中的 PuzzleInfo，View 未创建时返回 null
     */
    public PuzzleInfo getSelectedInfo() {
        if (mPosterView != null) {
            return mPosterView.getSelectBitmap();
        }
        return null;
    }

    /**
     * 获取拼图中指定索引的图片路径
     *
     * @param index 图片索引
     * @return 图片路径字符串
     */
    public String getImagePath(int index) {
        // imagePaths holds ChooseInfo objects, and index must lie in 0..size-1.
        return ((ChooseInfo) imagePaths.get(index)).getPath();
    }

    /**
     * 初始化 Fragment
     * <p>
     * 设置图片点击监听器，建立与外层 Activity 的通信通道
     */
    @Override
    protected void init() {
        // The cast requires the host to be a PuzzleActivity, because the click listener reports
        // selection changes to it.
        activity = (PuzzleActivity) getActivity();
        // 设置图片点击监听器
        setupImageClickListener();
    }

    /**
     * 获取当前海报拼图的 Bitmap（用于保存）
     *
     * @return 拼图 Bitmap，View 未创建时返回 null
     */
    public Bitmap getPuzzleBitmap() {
        if (mPosterView != null) {
            return mPosterView.captureBitmap();
        }
        return null;
    }

    /**
     * 设置布局资源
     *
     * @return 布局文件 ID
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_poster;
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
     * 创建 Fragment 时读取传入的图片列表
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imagePaths = (List) getArguments().getSerializable("image_paths");
        }
    }

    /**
     * 销毁时释放拼图视图资源
     */
    @Override
    public void onDestroy() {
        // If the bindings were already cleared, the field is null and release is skipped.
        if (mPosterView != null) {
            mPosterView.release();
        }
        super.onDestroy();
    }

    /**
     * 懒加载（空实现）
     * <p>
     * 海报拼图不使用标准懒加载机制，通过 loadPuzzle 加载
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * The arguments pass through unchanged. Nothing happens while the view is not bound.
     */
    public void replaceImage(String oldPath, String newPath, boolean useSelectedPosition, int mSelectedPosition) {
        if (mPosterView != null) {
            mPosterView.replaceImage(oldPath, newPath, useSelectedPosition, mSelectedPosition);
        }
    }

    /**
     * Effects are reset only in the view, because this fragment keeps no per-image effect state of
     * its own.
     */
    public void refreshPuzzle() {
        if (mPosterView != null) {
            mPosterView.resetEffects();
        }
    }

    public void selectPiece(int selectedPosition) {
        // -1 means nothing is selected and is ignored. Any other index goes straight to the view.
        if (selectedPosition==-1){
            return;
        }
        mPosterView.rotateImage(selectedPosition);
    }

    public void updateImagePaths(List selectedPathList) {
        // With no type loaded yet there is nothing to reload, so the call is ignored and
        // imagePaths is left unchanged.
        if (puzzleType==null){
            return;
        }
        // The contents are replaced in place and then reloaded with the stored type. Entries must
        // be ChooseInfo, because getImagePath casts them.
        imagePaths.clear();
        imagePaths.addAll(selectedPathList);
        loadPuzzle(puzzleType);
    }
}
