/*
 * Lets the user brush a mosaic, blur, shape or texture effect over the host activity's current
 * image, then keep or discard the result. initView first loads the image into workingBitmap and
 * gives the draw view a default mosaic layer, then fills the horizontal effect list. Picking an
 * item swaps the draw view's effect bitmap. showBottomBar reveals the bottom panel. The close and
 * complete buttons both go through hideBottomBar, which slides the panel away and sends the
 * activity back to its main view, handing over the drawn bitmap only on complete.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.base.fragment.BaseFragment;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.adapter.MosaicAdapter;

import java.util.List;

import me.minetsh.imaging.widget.mosaic.DrawMosaicView;
import me.minetsh.imaging.widget.mosaic.MosaicUtil;

/**
 * 马赛克编辑页
 */
public class MosaicFragment extends BaseFragment {
    @BindView(R.id.edit_mosaic)
    DrawMosaicView mDrawMosaicView; // 手绘功能
    @BindView(R.id.edit_compare)
    ImageView mEditCompare;  //  对比按钮
    @BindView(R.id.mosaic_bot_layout)
    LinearLayout mMosaicBotLayout;// 底部选择列表
    @BindView(R.id.edit_close)
    ImageView mCloseView;  // 关闭
    @BindView(R.id.edit_last_step)
    ImageView mLastStep; //  撤销 撤销上一步操作
    @BindView(R.id.edit_next)
    ImageView mNext;  //  恢复
    @BindView(R.id.edit_complete)
    ImageView mComplete; // 完成
    @BindView(R.id.edit_mosaic_cha)
    ImageView mMosaicCha; // 橡皮擦
    @BindView(R.id.mosaic_type_list)
    RecyclerView mMosaicList;

    /**
     * Host activity, set in loadOriginalBitmap; finishEditing checks it for null before calling
     * back.
     */
    private ImageEdit2Activity activity;
    private Bitmap originalBitmap;
    /**
     * Background of the draw view and source of every generated effect; it stays null when loading
     * fails, which turns list clicks into no-ops.
     */
    private Bitmap workingBitmap;
    private boolean eraserMode; // 橡皮擦 模式

    private MosaicAdapter mosaicAdapter;
    /**
     * Brush type that is restored when the eraser is switched off.
     */
    private MosaicUtil.MosaicType currentMosaicType = MosaicUtil.MosaicType.MOSAIC;
    /**
     * Size of workingBitmap, used to scale the texture effect to the image.
     */
    private int imageWidth, imageHeight;

    /** 马赛克类型列表 */
    private List funBeans;
    private boolean bitmapPending = true;

    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_mosaic;
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * 加载列表，并监听处理
     */
    private void setupMosaicList() {
        // Must run after loadOriginalBitmap so that clicks find workingBitmap and the image size
        // already set.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mContext);
        //设置布局管理器,
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMosaicList.setLayoutManager(layoutManager);
        //设置Adapter
        funBeans = EditFunRepository.getInstance().getMosaicFuns(mContext);
        mosaicAdapter = new MosaicAdapter(funBeans);
        ((EditFunBean)funBeans.get(0)).setClicked(true);
        mMosaicList.setAdapter(mosaicAdapter);
        mosaicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null workingBitmap means loading failed, so the click is ignored and the
                // highlight stays where it was.
                if (workingBitmap == null) {
                    return;
                }
                // Exactly one item stays selected: every flag is cleared, the tapped one is set,
                // and the whole list is redrawn.
                for (EditFunBean bean : (List<EditFunBean>) funBeans) {
                    bean.setClicked(false);
                }

                EditFunBean bean = (EditFunBean) funBeans.get(position);
                bean.setClicked(true);
                adapter.notifyDataSetChanged();
                int type = bean.getType();
                // 马赛克
                Bitmap bitmap;
                // Types 1 to 4 build a new effect bitmap from workingBitmap and give it to the
                // draw view; any other type besides 5 changes only the highlight.
                switch (type) {
                    case 1:
                        /** 马赛克 */
                        Bitmap mosaic = MosaicUtil.getMosaic(workingBitmap); // 获取一个马赛克效果的图片
                        mDrawMosaicView.setMosaicResource(mosaic);
                        break;
                    case 2:
                        /** 模糊 */
                        Bitmap blur = MosaicUtil.getBlur(workingBitmap);
                        mDrawMosaicView.setMosaicResource(blur);
                        break;
                    case 3:
                        /** 圆形  */
                        Bitmap mosaicCircle = MosaicUtil.getMosaicCircle(workingBitmap);
                        mDrawMosaicView.setMosaicResource(mosaicCircle);
                        break;
                    case 4:
                        /** 三角形 */
                        Bitmap mosaicTriangle = MosaicUtil.getMosaicTriangle(workingBitmap);
                        mDrawMosaicView.setMosaicResource(mosaicTriangle);
                        break;
                    case 5:
                        /** 图片纹理 */
                        bitmap =  BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_mosaic_type1);
                        // The texture drawable is scaled to imageWidth by imageHeight so it
                        // matches the image; for example, a 1080 by 720 image gets a 1080 by 720
                        // texture.
                        bitmap = BitmapUtils.ResizeBitmap(bitmap,imageWidth, imageHeight);
                        mDrawMosaicView.setMosaicResource(bitmap);
                        break;
                }
            }
        });
    }



    private void onBottomBarHidden(boolean saveChanges) {
        finishEditing(saveChanges);
    }

    /**
     * Sends the activity back to its main view, and when applyChanges is true also replaces its
     * bitmap with the draw view's result; with no host activity it does nothing.
     */
    private void finishEditing(boolean applyChanges) {
        if (activity != null) {
            activity.resetToMainView();
            if (applyChanges) {
                activity.replaceCurrentBitmap(mDrawMosaicView.getMosaicBitmap());
            }
        }
    }

    /**
     * Takes no arguments, because the image comes from the host activity once the view is created.
     */
    public static MosaicFragment newInstance() {
        MosaicFragment fragment = new MosaicFragment();
        return fragment;
    }

    /**
     * Disables the two step buttons, then slides the panel down with a callback that finishes
     * editing; if starting the animation throws, editing finishes at once so close or complete
     * still takes effect.
     */
    public void hideBottomBar(boolean resultOk) {
        mLastStep.setEnabled(false);
        mNext.setEnabled(false);
        try {
            AnimUtils.getInstance().translationDownAnim(mMosaicBotLayout,() -> {
                onBottomBarHidden(resultOk);
            });
        } catch (Exception e) {
           finishEditing(resultOk);
        }
    }
    @Override
    public void initView(View rootView) {
        loadOriginalBitmap();
        setupMosaicList();
    }

    @OnClick({R.id.edit_close, R.id.edit_complete,R.id.edit_mosaic_cha,R.id.edit_last_step,R.id.edit_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_close:
                hideBottomBar(false);
                break;
            case R.id.edit_complete:
                hideBottomBar(true);
                break;
            case R.id.edit_mosaic_cha:
                // Toggles between erasing and drawing with currentMosaicType, and swaps the button
                // icon to show which mode is active.
                if (eraserMode) {
                    /** 绘图 */
                    mMosaicCha.setImageResource(R.drawable.icon_cha_nor);
                    eraserMode = false;
                    mDrawMosaicView.setMosaicType(currentMosaicType);
                } else {
            /** 橡皮擦 */
                    mMosaicCha.setImageResource(R.drawable.icon_cha_sel);
                    eraserMode = true;
                    mDrawMosaicView.setMosaicType(MosaicUtil.MosaicType.ERASER);
                }
                break;
        }
    }



    public void loadOriginalBitmap() {
        // The host must be an ImageEdit2Activity, or this cast throws ClassCastException.
        activity = (ImageEdit2Activity) getActivity();
        originalBitmap = activity.getCurrentBitmap();
        // The panel is hidden before the null check, so it starts hidden whether or not loading
        // succeeds; showBottomBar makes it visible.
        mMosaicBotLayout.setVisibility(View.INVISIBLE);

        // With no image, only a toast is shown: workingBitmap stays null and the draw view gets no
        // background.
        if (originalBitmap == null) {
            ToastUtil.s("图片获取失败");
            return;
        }
        // The bitmap returned by copyBitmap becomes both the draw view background and the source
        // of every effect.
        workingBitmap = BitmapUtils.copyBitmap(originalBitmap);
        mDrawMosaicView.setMosaicBackgroundResource(workingBitmap);
        bitmapPending = false;

        eraserMode = false;
        imageWidth = workingBitmap.getWidth();
        imageHeight = workingBitmap.getHeight();
        // Starts with the same plain mosaic layer that type 1 builds, using a brush width of 10.
        Bitmap mosaic = MosaicUtil.getMosaic(workingBitmap); // 获取一个马赛克效果的图片
        mDrawMosaicView.setMosaicResource(mosaic);
        mDrawMosaicView.setMosaicBrushWidth(10);

    }

    public void showBottomBar() {
        // Visibility is set before the slide-up, because loadOriginalBitmap left the panel
        // INVISIBLE.
        mMosaicBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mMosaicBotLayout);
    }
}
