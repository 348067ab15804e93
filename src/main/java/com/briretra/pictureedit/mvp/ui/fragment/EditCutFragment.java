/*
 * Hosts the crop step of the image editor. It takes the activity's current bitmap, writes it to a
 * temporary PNG, loads that file into a uCrop GestureCropImageView, and lets the user rotate, flip
 * or fix an aspect ratio before cropping. init wires the crop view first, then loads the bitmap,
 * then builds the function list and the seek bar listener, and later steps rely on cropImageView
 * and adapter already being set. The fields bitmap, lastBitmap and tempPath let a reload reuse the
 * saved file when the bitmap is the same object. Confirming crops to a PNG, hands the decoded
 * result back to the activity and hides the bottom panel, while closing only resets and hides.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.base.BasePresenter;
import com.briretra.baseproject.base.BaseView;
import com.briretra.baseproject.base.fragment.BaseLazyFragment;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.CenterSeekBar;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.adapter.EditCutAdapter;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EditCutFragment extends BaseLazyFragment {


    @BindView(R.id.edit_image)
    UCropView mEditCutView;
    @BindView(R.id.cut_fun_list)
    RecyclerView mCutFunList;
    @BindView(R.id.edit_progress)
    CenterSeekBar mEditProgress;
    @BindView(R.id.edit_fun_count)
    TextView mProgressCount;
    @BindView(R.id.edit_close)
    ImageView mCloseView;
    @BindView(R.id.edit_complete)
    ImageView mCompleteView;
    @BindView(R.id.edit_name)
    TextView mFunName;
    @BindView(R.id.cun_bot_layout)
    LinearLayout mCutBotLayout;
    @BindView(R.id.edit_original_view)
    ImageView mOriginalView;

    /**
     * Bitmap taken from the activity on each loadEditBitmap call; saveTempBitmap writes this one
     * to disk.
     */
    private Bitmap bitmap;

    /**
     * Bitmap seen on the previous load. It is compared by reference, not content, to decide
     * whether the temp file must be rewritten.
     */
    private Bitmap lastBitmap;
    private ImageEdit2Activity activity;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    /**
     * Seek bar value last applied as rotation, in degrees. onProgress rotates by the difference
     * from it, so it must go back to 0 whenever the rotation is cleared.
     */
    private float progress = 0f;

    private EditCutAdapter adapter;
    private List<EditFunBean> funList;
    /**
     * Scale recorded after the last setAspectRatio call; fixed ratios use it to decide whether to
     * re-zoom.
     */
    private float lastScale = 0f;
    /**
     * Path of the PNG copy of bitmap that is fed to the crop view; null or empty until the first
     * save.
     */
    private String tempPath;
    /**
     * Scale the crop view had once the image first loaded, captured in onCropImageReady;
     * source-ratio and free modes zoom back to it.
     */
    private float initialScale = 0f;

    public static EditCutFragment newInstance() {
        return new EditCutFragment();
    }

    /**
     * Writes bitmap to a new file in the edit temp dir off the main thread while a progress dialog
     * shows, then loads it into the crop view on the main thread. The name uses the current
     * millisecond time plus an 's' suffix, so each call makes a new file; tempPath is set in the
     * background and read in onPostExecute.
     */
    private void saveTempBitmap() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showCustomDialog(getString(R.string.toast_bitmap_load));
            }

            @Override
            protected Void doInBackground(Void... voids) {
                tempPath = FilePathManager.getEditTempDir() + System.currentTimeMillis() + "s.png";
                BitmapUtils.saveBitmap(bitmap, tempPath);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissDialog();
                showTempImage();
            }
        };
        task.execute();
    }

    /**
     * Fetches the current bitmap and decides whether the temp file can be reused. An empty
     * tempPath means save; a missing file or a bitmap object different from lastBitmap means
     * delete any old file and save again; otherwise the existing file is shown directly. The
     * bottom panel is hidden in every case, and on a null bitmap a toast is shown and lastBitmap
     * is left unchanged.
     */
    public void loadEditBitmap() {
        activity = (ImageEdit2Activity) getActivity();
        bitmap = activity.getCurrentBitmap();
        mCutBotLayout.setVisibility(View.INVISIBLE);
        if (bitmap == null) {
            ToastUtil.s("图片获取失败");
            return;
        }
        mFunName.setText(getString(R.string.edit_fun_cut));
        // Shows the bitmap in a plain ImageView until the crop view is ready; onCropImageReady
        // hides it.
        mOriginalView.setImageBitmap(bitmap);
        if (TextUtil.isEmpty(tempPath)) {
            saveTempBitmap();
        } else {
            File file = new File(tempPath);
            if (!file.exists() || bitmap != lastBitmap) {
                if (file.exists()) {
                    FilePathManager.deleteFile(tempPath);
                }
                saveTempBitmap();
            } else {
                showTempImage();
            }
        }
        lastBitmap = bitmap;
    }

    /**
     * Points the crop view at tempPath as source and a fresh 'd.png' path as the crop output, then
     * after 500 ms runs onCropImageReady, so the scale is read only after the image has had time
     * to load. When the adapter exists, the function list is rebuilt with position 3 selected. Any
     * exception deletes the temp file, so the next load writes a new one.
     */
    private void showTempImage() {
        try {


            String destinationFileName = FilePathManager.getEditTempDir() + System.currentTimeMillis() + "d.png";

            Uri sourceUri = Uri.fromFile(new File(tempPath));
            Uri uri = Uri.fromFile(new File(destinationFileName));
            cropImageView.setImageUri(sourceUri, uri);
            mEditCutView.postDelayed(() -> {
                onCropImageReady();
            }, 500);
            if (adapter != null) {
                funList = EditFunRepository.getInstance().getCropFuns(mContext);
                funList.get(3).setClicked(true);
                adapter.notifyDataSetChanged();
                mCutFunList.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FilePathManager.deleteFile(tempPath);
        }
    }

    public void showBottomPanel() {
        mCutBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mCutBotLayout);
    }

    /**
     * Slides the bottom panel down and resets the crop when the animation ends; if starting the
     * animation throws, it resets at once so the reset still happens.
     */
    private void hideBottomPanel(boolean isSave) {
        try {
            AnimUtils.getInstance().translationDownAnim(mCutBotLayout, () -> afterBottomHide(isSave));
        } catch (Exception e) {
            resetCrop(isSave);
        }
    }

    private void afterBottomHide(boolean isSave) {
        resetCrop(isSave);
    }

    @Override
    protected void init() {
        // initCropView must run first, since loading uses cropImageView. On the first load
        // tempPath is empty, so the save is asynchronous and its onPostExecute runs on the main
        // thread after init returns, by which time the adapter exists.
        initCropView();
        loadEditBitmap();
        setupFunList();
        setupProgressListener();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_edit_cut2;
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
     * Turns off gesture rotation so the image angle changes only through the seek bar, the rotate
     * function and resetRotation.
     */
    private void initCropView() {
        cropImageView = mEditCutView.getCropImageView();
        overlayView = mEditCutView.getOverlayView();
        cropImageView.setRotateEnabled(false);

        overlayView.setCropFrameStrokeWidth(6);
        overlayView.setDimmedColor(0x1C1D1B);
    }

    /**
     * Runs 500 ms after the image is set. It resets to the source ratio and only then records the
     * resulting scale as initialScale.
     */
    private void onCropImageReady() {
        mOriginalView.setVisibility(View.GONE);
        setAspectRatio(0,0,false);
        initialScale = cropImageView.getCurrentScale();
        LogUtil.e("缩放1。"+cropImageView.getCurrentScale());
    }

    /**
     * Puts the seek bar in centred mode at 0 and builds a horizontal list of crop functions with
     * position 3 pre-selected; taps go to onFunSelected with the tapped position.
     */
    private void setupFunList() {
        mEditProgress.setCenterModeEnable(true);
        mEditProgress.setProgress(0);
        funList = EditFunRepository.getInstance().getCropFuns(mContext);
        funList.get(3).setClicked(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCutFunList.setLayoutManager(manager);
        adapter = new EditCutAdapter(funList);
        mCutFunList.setAdapter(adapter);
        mCutFunList.smoothScrollToPosition(0);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onFunSelected(position);
            }
        });
    }

    /**
     * AntiShake.check returning true drops a repeated click on the same id. Tapping the title
     * resets progress and selects position 3, then sets the plain title, overriding whatever
     * onFunSelected chose for that type.
     */
    @OnClick({R.id.edit_close, R.id.edit_complete, R.id.edit_name})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId())) return;
        int id = view.getId();
        if (id == R.id.edit_close) {
            confirmEdit(false);
        } else if (id == R.id.edit_complete) {
            confirmEdit(true);
        } else if (id == R.id.edit_name) {
            progress = 0f;
            onFunSelected(3);
            mFunName.setText(getString(R.string.edit_fun_cut));
        }
    }

    /**
     * Confirm crops and saves, and its callbacks hide the panel; cancel only hides the panel and
     * resets, leaving the activity's bitmap untouched.
     */
    public void confirmEdit(boolean isOk) {
        if (isOk) {
            cropAndSave();
        } else {
            hideBottomPanel(false);
        }

    }


    /**
     * Sets the seek bar, its label and progress back to 0 and restores the source ratio, which
     * also undoes rotation through setAspectRatio. It then returns the activity to its main view.
     * Only when isSave is true, as passed after onBitmapCropped, is the temp file deleted and the
     * fragment released through clearCutFragment, so a cancelled session can reuse the file.
     */
    private void resetCrop(boolean isSave) {
        mEditProgress.setProgress(0);
        mProgressCount.setText("0");
        progress = 0f;
        setAspectRatio(0, 0, false);
        if (activity != null) {
            activity.resetToMainView();
        }
        if (isSave && activity != null) {
            FilePathManager.deleteFile(tempPath);
            activity.clearCutFragment();
        }
    }

    /**
     * Marks only the tapped item as selected and applies its type. Types 1 and 2 (rotate 90, flip)
     * keep the seek bar value. Every other type zeroes it because setAspectRatio undoes rotation,
     * so the next seek bar delta must start from 0. Type 4 shows the plain title and the others
     * show the reset title.
     */
    private void onFunSelected(int position) {
        EditFunBean bean = funList.get(position);
        for (EditFunBean bts : funList) {
            bts.setClicked(false);
        }
        bean.setClicked(true);
        adapter.notifyDataSetChanged();
        int type = bean.getType();
        if (type == 1 || type == 2) {
        } else {
            mEditProgress.setProgress(0);
            mProgressCount.setText("0");
            progress = 0f;
        }
        if (type != 4) {
            mFunName.setText(getString(R.string.edit_fun_cut_reset));
        } else {
            mFunName.setText(getString(R.string.edit_fun_cut));
        }
        applyFun(type);
    }

    /**
     * Maps a type code to an action: 1 rotates by 90 degrees, 2 flips, 3 is free crop, 4 keeps the
     * source ratio, and 5 to 9 fix width:height to 1:1, 4:3, 3:4, 16:9 and 9:16. Other codes do
     * nothing.
     */
    private void applyFun(int type) {
        if (type == 1) {
            rotateImage(90);
        } else if (type == 2) {
            flipHorizontal();
        } else if (type == 3) {
            setAspectRatio(0, 0, true);
        } else if (type == 4) {
            setAspectRatio(0, 0, false);
        } else if (type == 5) {
            setAspectRatio(1, 1, false);
        } else if (type == 6) {
            setAspectRatio(4, 3, false);
        } else if (type == 7) {
            setAspectRatio(3, 4, false);
        } else if (type == 8) {
            setAspectRatio(16, 9, false);
        } else if (type == 9) {
            setAspectRatio(9, 16, false);
        }
    }


    /**
     * The angle is added to the current one, not set absolutely. Afterwards the image is rescaled
     * so it still fills the crop frame.
     */
    private void rotateImage(float angle) {
        cropImageView.postRotate(angle);
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * Mirrors the bitmap now in the crop view by scaling x by -1 into a new bitmap and loading
     * that. Because the flip is in the pixels, resetRotation does not undo it.
     */
    private void flipHorizontal() {
        Bitmap viewBitmap = cropImageView.getViewBitmap();
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        viewBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(),
                viewBitmap.getHeight(), matrix, true);
        cropImageView.setImageBitmap(viewBitmap);
    }

    /**
     * Always undoes rotation first, then sets freestyle mode and the target ratio; for example, 16
     * and 9 give 16/9 ≈ 1.78. With width 0 (source or free mode) the image zooms back to
     * initialScale if the scale has drifted; with a fixed ratio it re-zooms only when the current
     * scale differs from lastScale. It then refits the image and stores the scale in lastScale.
     * Does nothing until initCropView has set both views.
     */
    private void setAspectRatio(float width, float height, boolean isFree) {
        if (cropImageView != null && overlayView != null) {
            resetRotation();
            overlayView.setFreestyleCropEnabled(isFree);
            if (width > 0 && height > 0) {
                cropImageView.setTargetAspectRatio(width / height);
            } else {
                // 0 keeps the source image's aspect ratio
                cropImageView.setTargetAspectRatio(0f);
            }
            LogUtil.e("缩放2。"+cropImageView.getCurrentScale());

            if (width == 0 ) {
                if (cropImageView.getCurrentScale() != initialScale) {
                    cropImageView.zoomInImage(initialScale);
                }
            }else {
                if (lastScale != cropImageView.getCurrentScale()) {
                    cropImageView.zoomInImage(cropImageView.getCurrentScale());
                }
            }
            cropImageView.setImageToWrapCropBounds();
            lastScale = cropImageView.getCurrentScale();
        }

    }

    /**
     * The seek bar reports absolute positions but rotateImage is relative, so the delta from
     * progress is applied. Moving from 10 to 25 rotates by 15, then progress becomes 25; an
     * unchanged position is ignored.
     */
    private void setupProgressListener() {
        mEditProgress.setOnSeekBarChangeListener(new CenterSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int position) {
                if (progress == position) return;
                mProgressCount.setText(String.valueOf(position));
                float angle = position - progress;
                rotateImage(angle);
                progress = position;

            }

            @Override
            public void onFinished(int position) {
            }
        });
    }

    private void prepareCrop() {
    }

    /**
     * Shows a dialog and asks uCrop to write the crop as PNG at quality 100 to the destination set
     * in showTempImage. On success the output is decoded and passed to the activity, and the panel
     * hides with isSave true. On failure a toast shows and the panel hides with isSave false,
     * keeping the temp file.
     */
    private void cropAndSave() {
        prepareCrop();
        showCustomDialog(getString(R.string.toast_bitmap_load));
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, true, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                try (InputStream inputStream = mContext.getContentResolver().openInputStream(resultUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    activity.replaceCurrentBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    LogUtil.e("错误信息FileNotFoundException：" + e.getMessage());
                    ToastUtil.s(getString(R.string.toast_bitmap_load_fail));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                hideBottomPanel(true);
                dismissDialog();
            }

            @Override
            public void onCropFailure(Throwable t) {
                LogUtil.e("错误信息Throwable：" + t.getMessage());
                ToastUtil.s(getString(R.string.toast_bitmap_load_fail));
                hideBottomPanel(false);
                dismissDialog();
            }
        });
    }


    /**
     * Rotates by the negative of the current angle to bring it back to 0, then refits the image;
     * setAspectRatio calls this first every time.
     */
    private void resetRotation() {
        if (cropImageView == null) {
            return;
        }
        cropImageView.postRotate(-cropImageView.getCurrentAngle());
        cropImageView.setImageToWrapCropBounds();
    }


    @Override
    public void onDestroy() {
        LogUtil.e("销毁。。。。。。。。。。。。。。。。。");
        super.onDestroy();
    }
}
