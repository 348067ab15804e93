/*
 * Hosts the split-image editing panel: a horizontal list of split layouts, a tappable ratio label
 * that cycles crop proportions, and close and complete buttons wired through view binding. The
 * host must call attachImageView first, because applySplitType and selectDefaultFun return early
 * while imageView is null. Picking a layout records splitType, draws its guide lines and sets a
 * crop ratio, or resets the view in cover mode. Completing loads an ad and asks for a folder name,
 * then saves the edited bitmap, cuts it into a rows-by-columns grid and hands the pieces to the
 * OnSplitListener.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.briretra.baseproject.bean.ImagePiece;
import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.FileUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.mvp.ui.adapter.EditCutAdapter;


import advert.AdManager;

import app.dialog.EditDialog;

import java.io.File;
import java.util.List;

import me.minetsh.imaging.core.IMGMode;
import me.minetsh.imaging.view.IMGView;

public class SplitImageFragment extends BaseFragment {

    @BindView(R.id.split_fun_list)
    RecyclerView mSplitFunList;
    @BindView(R.id.edit_close)
    ImageView mCloseView;
    @BindView(R.id.edit_complete)
    ImageView mCompleteView;
    @BindView(R.id.edit_name)
    TextView mScaleTv;
    @BindView(R.id.edit_scale_layout)
    LinearLayout mScaleLayout;
    private EditCutAdapter cutAdapter;
    /**
     * Raw list from the repository holding EditFunBean items; each item's clicked flag tells the
     * adapter which single layout is selected.
     */
    private List editFunList;
    private IMGView imageView;
    /**
     * Position in the ratio cycle used by cycleScale (0 = 9:16, 1 = 4:3, 2 = 3:4, 3 = 1:1);
     * applySplitType sets it to match the ratio it applies, so the next label tap continues from
     * there.
     */
    private int scaleIndex = 0;
    private EditDialog dialog;
    private OnSplitListener listener;
    /**
     * Last applied layout type, read by saveSplitImages to choose the grid; it starts at 1, which
     * maps to 2 rows by 1 column.
     */
    private int splitType = 1;
    /**
     * Read from the fragment arguments in onCreate; when true, layout changes reset the image view
     * instead of forcing a crop ratio, and attachImageView hides the ratio label.
     */
    private boolean isCover = false;

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_split_image;
    }

    /**
     * Stores the cover flag under "is_cover", the same key onCreate reads back.
     */
    public static SplitImageFragment newInstance(boolean isCover) {
        SplitImageFragment fragment = new SplitImageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_cover", isCover);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Underlines the ratio label; anti-alias is listed too because setFlags replaces all
        // existing paint flags.
        mScaleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mScaleTv.setText(getString(R.string.split_scale, "9:16"));
        initFunList();
    }

    private void initFunList() {
        EditFunRepository repository = EditFunRepository.getInstance();
        // The first entry is marked selected so the list opens with a highlighted layout, which
        // requires the repository to return at least one item.
        editFunList = repository.getSplicingLayouts(mContext);
        ((EditFunBean) editFunList.get(0)).setClicked(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSplitFunList.setLayoutManager(linearLayoutManager);
        cutAdapter = new EditCutAdapter(editFunList);
        mSplitFunList.setAdapter(cutAdapter);
        mSplitFunList.smoothScrollToPosition(0);
        cutAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectFun(position);
            }
        });
    }

    /**
     * Clears every item's flag and sets only the chosen one, so exactly one layout is highlighted,
     * then redraws the whole list and applies that layout's type.
     */
    private void selectFun(int position) {
        EditFunBean fun = (EditFunBean) editFunList.get(position);
        for (EditFunBean item : (List<EditFunBean>) editFunList) {
            item.setClicked(false);
        }
        fun.setClicked(true);
        cutAdapter.notifyDataSetChanged();
        applySplitType(fun.getType());
    }

    private void applySplitType(int type) {
        if (imageView == null) {
            return;
        }
        splitType = type;
        if (type == 1) {
            scaleIndex = 1;
            imageView.drawTypeLine(1);
            if (isCover) {
                imageView.reset(true);
            } else {
                imageView.setHeightWidth(4f / 3, true);
            }
            mScaleTv.setText(getString(R.string.split_scale, "4:3"));
        } else if (type == 2) {
            scaleIndex = 2;
            imageView.drawTypeLine(2);
            if (isCover) {
                imageView.reset(true);
            } else {
                imageView.setHeightWidth(3f / 4, true);
            }
            mScaleTv.setText(getString(R.string.split_scale, "3:4"));
        } else if (type == 3) {
            scaleIndex = 1;
            imageView.drawTypeLine(3);
            if (isCover) {
                imageView.reset(true);
            } else {
                imageView.setHeightWidth(4f / 3, true);
            }
            mScaleTv.setText(getString(R.string.split_scale, "4:3"));
        } else if (type == 4) {
            scaleIndex = 2;
            imageView.drawTypeLine(4);
            if (isCover) {
                imageView.reset(true);
            } else {
                imageView.setHeightWidth(3f / 4, true);
            }
            mScaleTv.setText(getString(R.string.split_scale, "3:4"));
        } else if (type == 5) {
            scaleIndex = 3;
            imageView.drawTypeLine(5);
            if (isCover) {
                imageView.reset(true);
            } else {
                imageView.setHeightWidth(1f, true);
            }
            mScaleTv.setText(getString(R.string.split_scale, "1:1"));
        } else if (type == 6) {
            scaleIndex = 1;
            imageView.drawTypeLine(6);
            if (isCover) {
                imageView.reset(true);
            } else {
                imageView.setHeightWidth(4f / 3, true);
            }
            mScaleTv.setText(getString(R.string.split_scale, "4:3"));
        } else if (type == 7) {
            scaleIndex = 3;
            imageView.drawTypeLine(0);
            if (isCover) {
                imageView.reset(true);
            } else {
                imageView.setHeightWidth(1f, true);
            }
            mScaleTv.setText(getString(R.string.split_scale, "1:1"));
        }
    }

    /**
     * Selects the first layout once an image view exists; attachImageView posts this 600 ms later
     * in cover mode.
     */
    private void selectDefaultFun() {
        if (imageView == null) {
            return;
        }
        selectFun(0);
    }

    @OnClick({R.id.edit_close, R.id.edit_complete, R.id.edit_scale_layout})
    public void onViewClicked(View view) {
        // Returns early when AntiShake.check flags a tap on this view id.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.edit_scale_layout:
                cycleScale();
                break;
            case R.id.edit_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.edit_complete:
                // Kept in a field so onDestroy can release it; a later tap releases the earlier one first.
                if (presenter != null) {
                    presenter.release();
                }
                presenter = AdManager.getInstance().loadAd(getActivity(), null);
                showSaveDialog();
                break;
        }
    }

    // steps through 9:16, 4:3, 3:4 and 1:1
    private void cycleScale() {
        // Increments before taking the remainder, so from index 1 (4:3) the next tap gives 2
        // (3:4), and from 3 (1:1) it wraps to 4 % 4 = 0 (9:16).
        scaleIndex++;
        switch (scaleIndex % 4) {
            case 0:
                imageView.setHeightWidth(9f / 16, true);
                mScaleTv.setText(getString(R.string.split_scale, "9:16"));
                break;
            case 1:
                imageView.setHeightWidth(4f / 3, true);
                mScaleTv.setText(getString(R.string.split_scale, "4:3"));
                break;
            case 2:
                imageView.setHeightWidth(3f / 4, true);
                mScaleTv.setText(getString(R.string.split_scale, "3:4"));
                break;
            case 3:
                imageView.setHeightWidth(1f, true);
                mScaleTv.setText(getString(R.string.split_scale, "1:1"));
                break;
        }
    }

    public void setOnSplitListener(OnSplitListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is built once and reused; each call shows it, then sets the default text and a
     * listener that passes the confirmed name to saveSplitImages.
     */
    public void showSaveDialog() {
        if (dialog == null) {
            dialog = new EditDialog.EditDialogBuilder(getActivity()).build();
        }
        dialog.show();
        dialog.setInputText("\u6211\u7684\u56fe\u7247");
        dialog.setListener(new EditDialog.InputListener() {
            @Override
            public void onInputConfirmed(String text) {
                saveSplitImages(text);
            }
        });
    }

    private void saveSplitImages(String text) {
        showCustomDialog(getString(R.string.toast_bitmap_save));
        // The entered name becomes a subfolder of the app's local path and is also passed to the
        // listener as the file name.
        String splitDirPath = FilePathManager.getAppLocalPath() + File.separator + text;
        FileUtil.createDir(splitDirPath);
        // Leaves any editing mode before saveBitmap captures the image.
        imageView.setMode(IMGMode.NONE);
        Bitmap bitmap = imageView.saveBitmap();
        // piece grid for each split type; unknown types give no pieces
        int rows = 0;
        int columns = 0;
        switch (splitType) {
            case 1:
                rows = 2;
                columns = 1;
                break;
            case 2:
                rows = 1;
                columns = 2;
                break;
            case 3:
                rows = 3;
                columns = 1;
                break;
            case 4:
                rows = 1;
                columns = 3;
                break;
            case 5:
                rows = 2;
                columns = 2;
                break;
            case 6:
                rows = 3;
                columns = 2;
                break;
            case 7:
                rows = 3;
                columns = 3;
                break;
        }
        // Example: type 6 asks for a grid of 3 rows by 2 columns.
        List<ImagePiece> splitImages = BitmapUtils.split(bitmap, rows, columns);
        // On an empty or failed split, the progress dialog is dismissed and split mode is reopened
        // so the user can try again; on success the progress dialog is not dismissed here.
        if (splitImages == null || splitImages.size() == 0) {
            ToastUtil.s(getString(R.string.toast_image_split_fail));
            dismissDialog();
            imageView.openSplitMode();
            return;
        }
        if (listener != null) {
            listener.onSplitFinished(splitImages, splitDirPath, text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isCover = getArguments().getBoolean("is_cover");
        }
    }


    /**
     * Writes mScaleTv, so it must run after the views are bound; it sets index 1 with a 4:3 label
     * as the starting state, and in cover mode hides the label and selects the first layout after
     * 600 ms.
     */
    public void attachImageView(IMGView imageView) {
        this.imageView = imageView;
        scaleIndex = 1;
        imageView.openSplitMode();
        if (isCover) {
            this.imageView.postDelayed(() -> selectDefaultFun(), 600);
            mScaleTv.setVisibility(View.GONE);
        }
        mScaleTv.setText(getString(R.string.split_scale, "4:3"));
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    /**
     * Callbacks to the host: onClose for the close button, onSplitFinished with the pieces, the
     * target folder and the entered name.
     */
    public interface OnSplitListener {
        void onClose();

        void onSplitFinished(List<ImagePiece> imagePieceList, String savePath, String fileName);
    }

    /**
     * Ad handle from the most recent loadAd call; it stays null until complete is first tapped.
     */
    private ads.AdManager presenter;
}
