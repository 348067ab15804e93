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
 * 拼接 Fragment
 * <p>
 * Hosts a {@link PosterPuzzleView} in long mode inside a vertical scroll: the chosen images are
 * stacked at screen width, either straight (type 1001), with gaps (type 1002), or in the frames of
 * a splicing template.
 */
public class JointFragment extends BaseLazyFragment {

    @BindView(R.id.joint_view)
    PosterPuzzleView mJointView;

    /**
     * 拼接图片路径列表（ChooseInfo）
     */
    private List imagePaths;

    private PuzzleActivity activity;

    /**
     * 当前拼接样式，重新排序后按它重新加载
     */
    private PuzzleType puzzleType;

    public interface OnSaveListener {
        void onSaved(Bitmap bitmap);
    }

    public static JointFragment newInstance(List imagePaths) {
        JointFragment fragment = new JointFragment();
        Bundle args = new Bundle();
        args.putSerializable("image_paths", (Serializable) imagePaths);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imagePaths = (List) getArguments().getSerializable("image_paths");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_joint;
    }

    @Override
    protected void init() {
        activity = (PuzzleActivity) getActivity();
        mJointView.setOnImageClickListener(new PosterPuzzleView.OnImageClickListener() {
            @Override
            public void onSelected(String path, int index) {
                activity.setSelectedPosition(index);
                if (index == -1) {
                    clearSelection();
                }
            }

            @Override
            public void onDrawn() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    /**
     * Loads a splicing style: 1001 stacks the images edge to edge, 1002 with a small gap, any
     * other type is a template (background + frames) scaled to the screen width.
     */
    public void loadPuzzle(PuzzleType type) {
        if (mJointView == null) return;
        this.puzzleType = type;
        showCustomDialog(getString(R.string.toast_bitmap_load));
        mJointView.post(new Runnable() {
            @Override
            public void run() {
                if (type.getType() == 1001) {
                    mJointView.loadImages(imagePaths, false);
                } else if (type.getType() == 1002) {
                    mJointView.loadImages(imagePaths, true);
                } else {
                    mJointView.loadPuzzleType(mContext, type, imagePaths, true);
                }
            }
        });
    }

    public void clearSelection() {
        if (mJointView != null) {
            mJointView.clearSelection();
        }
    }

    public PuzzleInfo getSelectedInfo() {
        if (mJointView != null) {
            return mJointView.getSelectBitmap();
        }
        return null;
    }

    public String getImagePath(int index) {
        return ((ChooseInfo) imagePaths.get(index)).getPath();
    }

    /**
     * Puts the filtered bitmap in place of the selected image.
     */
    public void setPuzzleBitmap(Bitmap bitmap, int position) {
        if (mJointView != null) {
            mJointView.applyEffect(bitmap, position);
        }
    }

    public void refreshPoster() {
        if (mJointView != null) {
            mJointView.resetEffects();
        }
    }

    /**
     * Turns the image at this position by 90°; -1 (nothing selected) is ignored.
     */
    public void selectPosition(int selectedPosition) {
        if (selectedPosition == -1 || mJointView == null) {
            return;
        }
        mJointView.rotateImage(selectedPosition);
    }

    public void replaceImage(String oldPath, String newPath, boolean useSelectedPosition, int selectedPosition) {
        if (mJointView != null) {
            mJointView.replaceImage(oldPath, newPath, useSelectedPosition, selectedPosition);
        }
    }

    /**
     * Takes the new order and loads the current style again with it.
     */
    public void updateImages(List images) {
        if (puzzleType == null) {
            return;
        }
        imagePaths.clear();
        imagePaths.addAll(images);
        loadPuzzle(puzzleType);
    }

    /**
     * The long image is captured once the selection frame is gone; the listener gets null when
     * the view is not there.
     */
    public void saveImage(OnSaveListener listener) {
        if (mJointView == null) {
            listener.onSaved(null);
            return;
        }
        mJointView.clearSelection();
        mJointView.post(new Runnable() {
            @Override
            public void run() {
                listener.onSaved(mJointView != null ? mJointView.captureBitmap() : null);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mJointView != null) {
            mJointView.release();
        }
        super.onDestroy();
    }
}
