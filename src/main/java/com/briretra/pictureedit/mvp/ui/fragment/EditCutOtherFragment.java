/*
 * Runs the crop tools of the picture editor: rotation, mirroring, a movable clip rectangle, a
 * reset and fixed aspect ratios. It takes the current bitmap from the host ImageEdit2Activity,
 * shows it in an IMGView switched into clip mode, and lists the crop functions in a horizontal
 * RecyclerView. Tapping an item goes through selectFun, which marks that one item as clicked,
 * zeroes the seek bar and passes the item's type code to applyCutOperation. Dragging the seek bar
 * rotates the image freely. Closing hides the bottom panel with an animation and returns to the
 * activity, replacing its bitmap only when saving.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.graphics.Bitmap;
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
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.CenterSeekBar;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.adapter.EditCutAdapter;

import java.util.List;

import me.minetsh.imaging.core.IMGMode;
import me.minetsh.imaging.view.IMGView;

public class EditCutOtherFragment extends BaseLazyFragment {

    @BindView(R.id.edit_image)
    IMGView mEditCutView;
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

    /**
     * Raw list of EditFunBean items, indexed by adapter position and cast on every use; index 3
     * must exist because it is the default selection.
     */
    private List funList;

    private EditCutAdapter adapter;

    private Bitmap bitmap;

    private ImageEdit2Activity activity;
    /**
     * Seek bar value last applied as a rotation. -1 means none yet, so the next onProgress call
     * rotates even for 0; it is set back to -1 whenever a function is selected.
     */
    private float lastProgress = -1;

    @Override
    protected void init() {
        // loadImage runs before setupFunList, so on the first call adapter is still null and its
        // list refresh is skipped; setupFunList then builds the list.
        loadImage();
        setupFunList();
        setupProgressListener();
    }


    @OnClick({R.id.edit_close, R.id.edit_complete, R.id.edit_name})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId())) return;        //判断是否多次点击
        switch (view.getId()) {
            case R.id.edit_close:
                closeWithAnim(false);
                break;
            case R.id.edit_complete:
                closeWithAnim(true);
                break;
            case R.id.edit_name:
                // Tapping the name label returns to the default function at position 3 and
                // restores the cut label.
                lastProgress = -1;
                selectFun(3);
                mFunName.setText(getString(R.string.edit_fun_cut));
                break;
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_edit_cut;
    }


    public void loadImage() {
        activity = (ImageEdit2Activity) getActivity();
        bitmap = activity.getCurrentBitmap();

        // The panel stays hidden when no bitmap is available, so no tool can be used without an
        // image.
        mCutBotLayout.setVisibility(View.INVISIBLE);

        if (bitmap == null) {
            ToastUtil.showDefault("图片获取失败");
            return;
        }
        mCutBotLayout.setVisibility(View.VISIBLE);
        mFunName.setText(getString(R.string.edit_fun_cut));
        mEditCutView.setImageBitmap(bitmap);
        // toggleMode switches to NONE if CLIP is already active, so this delayed call turns clip
        // mode off again in that case.
        mEditCutView.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleMode(IMGMode.CLIP);
            }
        }, 500);

        // Runs only on a reload, after setupFunList has created the adapter. It fetches the list
        // again, clears every clicked flag and re-marks item 3, so the selection goes back to the
        // default.
        if (adapter != null) {
            funList = EditFunRepository.getInstance().getCropFuns(mContext);
            for (EditFunBean item : (List<EditFunBean>) funList) {
                item.setClicked(false);
            }
            ((EditFunBean) funList.get(3)).setClicked(true);
            adapter.setNewData(funList);
            mCutFunList.smoothScrollToPosition(0);
        }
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
     * 初始化下面功能列表
     */
    private void setupFunList() {
        mEditProgress.setCenterModeEnable(false);
        mEditProgress.setProgress(0);
        funList = EditFunRepository.getInstance().getCropFuns(mContext);

        ((EditFunBean) funList.get(3)).setClicked(true);

        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCutFunList.setLayoutManager(layout);
        adapter = new EditCutAdapter(funList);
        mCutFunList.setAdapter(adapter);
        mCutFunList.smoothScrollToPosition(0);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing lastProgress makes the next seek bar move apply its rotation even if
                // the value matches the old one.
                lastProgress = -1;
                selectFun(position);
                mFunName.setText(getString(R.string.edit_fun_cut_reset));
            }
        });
    }


    private void exitAfterAnim(boolean isSave) {
        exitEditor(isSave);
    }


    /**
     * If activity is null, which means loadImage has not run, nothing happens. When saving, the
     * IMGView's saveBitmap result replaces the activity's bitmap after the return to the main
     * view.
     */
    private void exitEditor(boolean isSave) {
        if (activity != null) {
            activity.resetToMainView();
            if (isSave) {
                Bitmap bitmap = mEditCutView.saveBitmap();
                activity.replaceCurrentBitmap(bitmap);
            }
        }
    }

    private void toggleMode(IMGMode mode) {
        // Asking for the mode that is already active switches to NONE. Passing NONE leaves the
        // mode at NONE either way.
        if (mEditCutView.getMode() == mode) {
            mode = IMGMode.NONE;
        }
        mEditCutView.setMode(mode);
    }

    private void selectFun(int position) {
        EditFunBean bean = (EditFunBean) funList.get(position);
        // Single selection: every flag is cleared before the chosen one is set.
        // notifyDataSetChanged then redraws the whole list.
        for (EditFunBean item : (List<EditFunBean>) funList) {
            item.setClicked(false);
        }
        bean.setClicked(true);
        adapter.notifyDataSetChanged();
        mEditProgress.setProgress(0);
        mProgressCount.setText("0");

        applyCutOperation(bean.getType());
    }

    /**
     * Type codes: 1 rotate, 2 mirror, 3 allow moving the clip rectangle, 4 reset, 5–9 fixed
     * height/width ratios (for example, 6 gives 4/3 ≈ 1.333). Any other code does nothing.
     */
    private void applyCutOperation(int type) {
        if (type == 1) {
            mEditCutView.doRotate();
        } else if (type == 2) {
            mEditCutView.doMirror();
        } else if (type == 3) {
            mEditCutView.setCanMoveClipRect(true);
        } else if (type == 4) {
            mEditCutView.reset(false);
        } else if (type == 5) {
            mEditCutView.setHeightWidth(1, false);
        } else if (type == 6) {
            mEditCutView.setHeightWidth(4.0f / 3f, false);
        } else if (type == 7) {
            mEditCutView.setHeightWidth(3f / 4f, false);
        } else if (type == 8) {
            mEditCutView.setHeightWidth(19f / 9f, false);
        } else if (type == 9) {
            mEditCutView.setHeightWidth(9.0f / 16f, false);
        }
    }

    private void setupProgressListener() {
        mEditProgress.setOnSeekBarChangeListener(new CenterSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int i) {
                // Skips repeated callbacks for an unchanged value, so the same rotation is not
                // applied twice.
                if (lastProgress == i) {
                    return;
                }
                lastProgress = i;
                mProgressCount.setText(String.valueOf(i));
                // The degrees are progress × 1.8, truncated by the int cast. For example, 50 → 90,
                // 100 → 180 and 33 → 59.4 → 59.
                mEditCutView.doRotate((int) (1.8 * i));
            }

            @Override
            public void onFinished(int i) {

            }
        });
    }

    public void closeWithAnim(boolean isSave) {
        // Clip mode and the seek bar are reset before the panel animates away.
        toggleMode(IMGMode.NONE);
        mEditProgress.setProgress(0);
        mProgressCount.setText("0");
        try {
            AnimUtils.getInstance().translationDownAnim(mCutBotLayout, () -> exitAfterAnim(isSave));
        } catch (Exception e) {
            // If the animation throws, the editor exits at once, so closing still works.
            exitEditor(isSave);
        }
    }
}
