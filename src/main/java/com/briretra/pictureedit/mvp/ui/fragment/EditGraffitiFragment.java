/*
 * Runs the doodle step of an image editor. On entry it takes the current bitmap from the hosting
 * ImageEdit2Activity and fits it into a GraffitiView once that view is laid out. It offers pen
 * color, pen size, dashed line, eraser, undo/redo and a press-and-hold compare button. Pen state
 * lives in penColor, chaSelected and dashLine, and every action that leaves eraser mode sets
 * penColor on the view again. initView runs initData, then initColorList, then setListeners.
 * Closing goes through exitWithAnimation to finishEdit, which hands the drawn bitmap back to the
 * activity only when the edit is completed.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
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
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.bean.ColorBean;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.adapter.ColorAdapter;
import com.briretra.pictureedit.widgets.GraffitiView;
import com.briretra.pictureedit.widgets.colorpicker.ColorPickerView;
import com.briretra.pictureedit.widgets.colorpicker.ColorChangeListener;

import analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class EditGraffitiFragment extends BaseFragment {

    @BindView(R.id.edit_graffiti_cha)
    ImageView mGraffitiCha;
    @BindView(R.id.edit_graffiti)
    GraffitiView mGraffitiView;
    @BindView(R.id.graffiti_color_list)
    RecyclerView mColorList;

    @BindView(R.id.edit_close)
    ImageView mCloseView;
    @BindView(R.id.edit_last_step)
    ImageView mLastStep;
    @BindView(R.id.edit_next)
    ImageView mNext;
    @BindView(R.id.edit_complete)
    ImageView mComplete;
    @BindView(R.id.item_size_8_layout)
    FrameLayout mSizeLayout8;
    @BindView(R.id.item_size_10_layout)
    FrameLayout mSizeLayout10;
    @BindView(R.id.item_size_12_layout)
    FrameLayout mSizeLayout12;
    @BindView(R.id.item_size_14_layout)
    FrameLayout mSizeLayout14;
    @BindView(R.id.item_size_8)
    View mSize8;
    @BindView(R.id.item_size_10)
    View mSize10;
    @BindView(R.id.item_size_12)
    View mSize12;
    @BindView(R.id.item_size_14)
    View mSize14;
    @BindView(R.id.graffiti_bot_layout)
    LinearLayout mGraffitiBotLayout;
    @BindView(R.id.edit_compare)
    ImageView mEditCompare;
    @BindView(R.id.edit_graffiti_line_type)
    ImageView mLineType;
    @BindView(R.id.edit_color_picker)
    ColorPickerView mColorPickerView;
    /**
     * Current image from the activity, replaced by the fitted copy on the first layout pass.
     */
    private Bitmap bitmap;
    private ImageEdit2Activity activity;
    private boolean firstLayout=true;
    /**
     * True while GraffitiView is in eraser mode through useEraser. It is set back to false
     * whenever a pen color is applied.
     */
    private boolean chaSelected;
    /**
     * Copy of the palette with an empty ColorBean inserted at index 0 as the color picker entry.
     * Palette colors start at index 1, and each carries a clicked flag that the adapter draws.
     */
    private List colorList;
    /**
     * Last chosen color string, passed to Color.parseColor, which throws IllegalArgumentException
     * on a string it cannot parse. It is applied again each time eraser mode ends.
     */
    private String penColor;
    private boolean dashLine=false;
    private ColorAdapter colorAdapter;

    public static EditGraffitiFragment newInstance() {

        EditGraffitiFragment instance = new EditGraffitiFragment();

        return instance;
    }


    @Override
    public void doBusiness(Context context) {

    }

    private void setListeners() {
        // Returning true claims the whole gesture, so this view also receives the later move, up
        // and cancel events. Holding the button clears the canvas, and release or cancel redraws
        // everything.
        mEditCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mGraffitiView.redrawAll();
                        mEditCompare.setImageResource(R.drawable.icon_edit_contrast_nor);
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        mGraffitiView.clearCanvas();
                        mEditCompare.setImageResource(R.drawable.icon_edit_contrast_sel);
                        break;
                }
                return true;
            }
        });
        // Keeps the undo and redo buttons in step with GraffitiView's history. The compare button
        // is shown only while at least one step can be undone.
        mGraffitiView.setOnPaintChangeListener(new GraffitiView.PaintChangeListener() {
            @Override
            public void onDoodleChange(boolean canUndo, boolean canRedo) {
                mLastStep.setEnabled(canUndo);
                mNext.setEnabled(canRedo);
                if (canUndo) {
                    mEditCompare.setVisibility(View.VISIBLE);
                } else {
                    mEditCompare.setVisibility(View.GONE);
                }
            }
        });

        mColorPickerView.setOnColorChangeListener(new ColorChangeListener(){

            @Override
            public void onColorChanged(int i) {

            }

            // Only a completed pick from the color picker changes the pen. It also leaves eraser
            // mode and resets the eraser icon.
            @Override
            public void onCompleted(String colorStr) {
                penColor = colorStr;
                chaSelected = false;
                mGraffitiCha.setImageResource(R.drawable.icon_cha_nor);
                mGraffitiView.setPenColor(Color.parseColor(penColor));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_graffiti;
    }

    @Override
    public void initView(View viewUI) {
        initData();
        initColorList();
        setListeners();
    }

    // 画笔颜色
    private void initColorList() {
        // Builds the palette from a new list so that inserting the picker entry does not change
        // the repository's list. The ColorBean objects themselves are shared, so setClicked here
        // changes the repository's beans. The palette needs at least one color, because get(1)
        // throws IndexOutOfBoundsException otherwise. Index 1 becomes the default color, and size
        // type 1 gives a width of 12.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColorList.setLayoutManager(linearLayoutManager);
        List tempList=new ArrayList(EditFunRepository.getInstance().getPaletteColors());
        colorList = tempList;
        tempList.add(0,new ColorBean());
        ColorBean bean=(ColorBean)colorList.get(1);
        bean.setClicked(true);
        chaSelected=false;
        penColor = bean.getColorStr();
        mGraffitiView.setPenColor(Color.parseColor(penColor));
        selectPenSize(1);
        colorAdapter=new ColorAdapter(colorList);
        mColorList.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Position 0 is the inserted picker entry. It only opens the picker with an upward
                // animation and leaves the current color, mode and highlight unchanged.
                if(position==0){
                    mColorPickerView.setVisibility(View.VISIBLE);
                    AnimUtils.getInstance().translationUpAnim(mColorPickerView);
                    return;
                }
                // Clears every flag, including the picker entry's, so exactly one palette item is
                // marked when the adapter redraws the whole list.
                for (ColorBean bean:(List<ColorBean>)colorList){
                    bean.setClicked(false);
                }
                ColorBean bean=(ColorBean)colorList.get(position);
                bean.setClicked(true);
                adapter.notifyDataSetChanged();
                chaSelected=false;
                penColor = bean.getColorStr();
                mGraffitiCha.setImageResource(R.drawable.icon_cha_nor);
                mGraffitiView.setPenColor(Color.parseColor(penColor));

            }
        });
    }

    /**
     * The binding class routes clicks on these ten ids to this method, and the switch maps each id
     * to one action.
     */
    @OnClick({ R.id.edit_close, R.id.edit_last_step,R.id.edit_graffiti_cha,R.id.edit_next,R.id.edit_complete,R.id.item_size_8_layout
            ,R.id.item_size_10_layout
            ,R.id.item_size_12_layout
            ,R.id.item_size_14_layout,R.id.edit_graffiti_line_type })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closing without a result drops the doodle. finishEdit still clears the strokes and
            // the redo history.
            case R.id.edit_close:
                exitWithAnimation(false);
                EventTracker.track(mContext,"event_image_edit_graffiti","图片编辑_涂鸦_返回");
                break;
            case R.id.edit_complete:
                exitWithAnimation(true);
                EventTracker.track(mContext,"event_image_edit_graffiti","图片编辑_涂鸦_保存");
                break;
            case R.id.edit_graffiti_cha:
                // Toggles between eraser and pen. Turning the eraser off restores penColor, which
                // is the last palette or picker choice.
                if(chaSelected){
                    mGraffitiCha.setImageResource(R.drawable.icon_cha_nor);
                     chaSelected=false;
                     mGraffitiView.setPenColor(Color.parseColor(penColor));
                }else {
                    mGraffitiCha.setImageResource(R.drawable.icon_cha_sel);
                    chaSelected=true;
                    mGraffitiView.useEraser();
                }
                break;
            case R.id.edit_graffiti_line_type:
                if(dashLine){
                    mLineType.setImageResource(R.drawable.icon_edit_line);
                    dashLine=false;
                }else {
                    mLineType.setImageResource(R.drawable.icon_edit_dotted_line);
                    dashLine=true;
                }
                // Changing the line style also always returns to pen mode with penColor, so the
                // eraser never stays active after this toggle.
                mGraffitiView.setDashLine(dashLine);
                chaSelected=false;
                mGraffitiView.setPenColor(Color.parseColor(penColor));
                mGraffitiCha.setImageResource(R.drawable.icon_cha_nor);
                break;
            case R.id.edit_last_step:
                mGraffitiView.undo();
                break;
            case R.id.edit_next:
                mGraffitiView.redo();
                break;
            case R.id.item_size_8_layout:
                selectPenSize(0);
                break;
            case R.id.item_size_10_layout:
                selectPenSize(1);
                break;
            case R.id.item_size_12_layout:
                selectPenSize(2);
                break;
            case R.id.item_size_14_layout:
                selectPenSize(3);
                break;
        }
    }

    /**
     * Resets all four size indicators, then marks one of them and sets the stroke width. Type 0
     * gives 8, 1 gives 12, 2 gives 18 and 3 gives 28. The widths differ from the view names, so
     * the item_size_14 entry draws at 28. Any other type leaves every indicator unmarked and uses
     * 14.
     */
    private void selectPenSize(int sizeType) {
        mSize8.setBackgroundResource(R.drawable.bg_shap_point_nor);
        mSize10.setBackgroundResource(R.drawable.bg_shap_point_nor);
        mSize12.setBackgroundResource(R.drawable.bg_shap_point_nor);
        mSize14.setBackgroundResource(R.drawable.bg_shap_point_nor);
        float sizeValue = 14;
        switch (sizeType) {
            case 0:
                sizeValue = 8;
                mSize8.setBackgroundResource(R.drawable.bg_shap_point_sel);
                break;
            case 1:
                sizeValue = 12;
                mSize10.setBackgroundResource(R.drawable.bg_shap_point_sel);
                break;
            case 2:
                sizeValue = 18;
                mSize12.setBackgroundResource(R.drawable.bg_shap_point_sel);
                break;
            case 3:
                sizeValue = 28;
                mSize14.setBackgroundResource(R.drawable.bg_shap_point_sel);
                break;
        }
        mGraffitiView.setPenSize(sizeValue);
    }


    /**
     * 带动画退出
     * @param isExitWithResult 是否带结果退出
     */
    public void exitWithAnimation(final boolean isExitWithResult) {
        // Undo and redo are disabled first, so the history cannot change while the bottom bar
        // slides down before finishEdit runs.
        mLastStep.setEnabled(false);
        mNext.setEnabled(false);
        try {
            AnimUtils.getInstance().translationDownAnim(mGraffitiBotLayout, new AnimUtils.OnAnimCompleteListener() {
                @Override
                public void onAnimCompleted() {
                    exitEdit(isExitWithResult);
                }
            });
        } catch (Exception e){
            // If starting the animation throws, the edit finishes at once instead of waiting for
            // the completion callback.
            finishEdit(isExitWithResult);
        }
    }

    /**
     * 退出涂鸦
     * @param isExitWithResult 退出是否需要返回结果
     */
    private void exitEdit(final boolean isExitWithResult) {
        finishEdit(isExitWithResult);
    }
    /**
     * 结束涂鸦
     */
    private void finishEdit(boolean isExitWithResult) {
        // With no host activity nothing happens here, and the strokes are not cleared.
        if(activity!=null){
            activity.resetToMainView();
            if(isExitWithResult){
                // The board bitmap is fetched and handed to the activity before clearAll and
                // clearRedoStack reset the view below.
                Bitmap bitmap = mGraffitiView.getSrawBoardBitmap();
                activity.replaceCurrentBitmap(bitmap);
            }
            // Clearing both the strokes and the redo stack means the next session starts with no
            // undo or redo history.
            mGraffitiView.clearAll(); mGraffitiView.clearRedoStack();
        }
    }

    /**
     * Resets the fragment for a new editing session. It hides the bottom bar until showBottomBar
     * animates it in. If the activity has no bitmap, it shows a toast and returns early, leaving
     * the listener unregistered and the pen state and palette as they were.
     */
    public void initData(){
        firstLayout=true;
        // The host must be an ImageEdit2Activity, or this cast throws ClassCastException.
        activity=(ImageEdit2Activity) getActivity();
        bitmap=activity.getCurrentBitmap();
        mGraffitiBotLayout.setVisibility(View.INVISIBLE);
        if(bitmap==null){
            ToastUtil.showDefault("图片获取失败");
            return;
        }
        mGraffitiView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // onGlobalLayout fires on every layout pass, so the listener removes itself after
                // the first one. The flag limits fitting to the first pass after the view has a
                // size. Later passes would otherwise refit the already reassigned bitmap.
                if(firstLayout){
                    bitmap= BitmapUtils.resetBitmap(mGraffitiView,bitmap);
                    mGraffitiView.setImageBitmap(bitmap);
                }
                firstLayout=false;
                mGraffitiView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Restores pen mode with a solid line and hides compare until new strokes make undo
        // possible again.
        mGraffitiCha.setImageResource(R.drawable.icon_cha_nor);
        mLineType.setImageResource(R.drawable.icon_edit_line);
        mEditCompare.setVisibility(View.GONE);
        chaSelected=false;
        dashLine=false;
        mGraffitiView.setDashLine(false);
        // Runs only after initColorList has built the adapter. It rebuilds the palette copy with
        // the picker entry, marks index 1 again, restores the default color and size 1, refreshes
        // the list and scrolls back to its start.
        if(colorAdapter!=null){
            List tempList=new ArrayList(EditFunRepository.getInstance().getPaletteColors());
            colorList = tempList;
            tempList.add(0,new ColorBean());
            for (ColorBean item:(List<ColorBean>)colorList){
                item.setClicked(false);
            }
            ColorBean bean=(ColorBean)colorList.get(1);
            bean.setClicked(true);
            penColor = bean.getColorStr();
            mGraffitiView.setPenColor(Color.parseColor(penColor));
            selectPenSize(1);
            colorAdapter.notifyDataSetChanged();
            mColorList.smoothScrollToPosition(0);
        }
    }

    /**
     * Counterpart to the INVISIBLE state set in initData. It makes the bar visible and slides it
     * up.
     */
    public void showBottomBar() {
        mGraffitiBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mGraffitiBotLayout);
    }
}
