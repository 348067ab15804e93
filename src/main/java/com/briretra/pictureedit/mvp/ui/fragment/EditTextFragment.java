/*
 * Lets the user place and style text stickers on the bitmap that ImageEdit2Activity is currently
 * editing. During initView the fragment takes the activity's bitmap, builds a horizontal typeface
 * list over an initially empty font list, shows a loading dialog and asks the activity to request
 * its config. Fonts later arrive through onFontsLoaded, and showBottomLayout reveals the toolbar.
 * Tapping a typeface adds a sticker; isEditing and editingText track whether the font-style panel
 * is open and for which sticker. Close or complete slides the toolbar away, then hands control
 * back to the activity, replacing its bitmap only on complete.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventTracker;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.baseproject.base.fragment.BaseFragment;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ColorBean;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.adapter.EditTextAdapter;
import com.briretra.pictureedit.widgets.FontStyleLayout;

import java.util.ArrayList;
import java.util.List;

import me.minetsh.imaging.core.IMGMode;
import me.minetsh.imaging.core.IMGText;
import me.minetsh.imaging.view.IMGStickerTextView;
import me.minetsh.imaging.view.IMGView;

public class EditTextFragment extends BaseFragment {
    static public EditTextFragment newInstance() {
        return new EditTextFragment();
    }


    @BindView(R.id.text_view)
    IMGView mTextView;
    @BindView(R.id.text_bot_layout)
    LinearLayout mTextBotLayout;
    @BindView(R.id.text_function_list)
    RecyclerView mContentList;
    @BindView(R.id.edit_close)
    ImageView mCloseView;
    @BindView(R.id.edit_complete)
    ImageView mCompleteView;
    @BindView(R.id.text_style)
    ImageView mTextStyleOpen;
    @BindView(R.id.edit_font_style_layout)
    FontStyleLayout mFontStyleLayout;
    private EditTextAdapter adapter;
    private List<SourceInfo> sourceList;
    private List<ColorBean> colorList;
    private Bitmap bitmap;
    private ImageEdit2Activity activity;

    private void initContentList() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mContentList.setLayoutManager(manager);
        adapter = new EditTextAdapter(sourceList, false);
        mContentList.setAdapter(adapter);
        mContentList.smoothScrollToPosition(0);
        adapter.setListener(new EditTextAdapter.OnTypefaceClickListener() {
            @Override
            public void onTypefaceClick(int index) {
                // index comes from the adapter, so it refers to sourceList, the list the adapter
                // was built on; colorList must hold at least one color or get(0) throws.
                SourceInfo info = sourceList.get(index);
                // New text uses the first palette color and the chosen typeface
                IMGText text = new IMGText(getString(R.string.app_name), colorList.get(0).getColorStr(), info.getTypeface());
                mTextView.addStickerText(text);
                // Refreshing the whole list lets rows redraw any state the adapter changed on the
                // click.
                adapter.notifyDataSetChanged();
            }
        });
    }



    /**
     * True while the font-style panel is shown for editingText; the paint-change listener and the
     * panel's item click reset it.
     */
    private boolean isEditing = false;

    private void finishEditAfterAnim(boolean saveBitmap) {
        finishEdit(saveBitmap);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_text;
    }

    @Override
    public void initView(View view) {
        // The adapter is built on this same list instance, so fonts appended in onFontsLoaded
        // appear after notifyDataSetChanged without building a new adapter.
        sourceList = new ArrayList<SourceInfo>();

        colorList = EditFunRepository.getInstance().getPaletteColors();

        // Runs before initContentList, so adapter is still null and loadBitmap skips its
        // list-reset branch; if the bitmap is null it shows a toast and returns, but setup below
        // still continues.
        loadBitmap();

        initContentList();

        loadEditImage();
        initListeners();
    }

    private void loadEditImage() {
        showCustomDialog(getString(R.string.toast_cover_loading));
        activity.requestPromoConfig();
    }

    private void initListeners() {
        // The redo and undo flags are ignored; only the currently selected sticker matters. With
        // the panel open, no selection hides the panel, and a different selection rebinds the
        // panel without the slide-in animation.
        mTextView.setOnPaintChangeListener((canRedo, canUndo) -> {
            LogUtil.e("重新获取：" + mTextView.getStickerText());
            if (isEditing && mTextView.getStickerText() == null) {
                // 当前是在编辑文字
                AnimUtils.getInstance().translationDownAnim(mFontStyleLayout, null);
                isEditing = false;
            } else if (mTextView.getStickerText() != null && mTextView.getStickerText() != editingText && isEditing) {
                // 点击到了其它的文字
                showFontStyle(false);
            }
        });
        // Choosing an item in the panel closes it and ends the editing state.
        mFontStyleLayout.setOnItemClickListener(() -> {
            isEditing = false;
            AnimUtils.getInstance().translationDownAnim(mFontStyleLayout, null);
        });
    }

    /**
     * With no activity nothing happens and the stickers stay. On complete, the saved bitmap is
     * taken while the stickers are still on the view, and clearStickerView runs after it.
     */
    private void finishEdit(boolean isComplete) {
        // 保存图片
        if (null != activity) {
            activity.resetToMainView();
            if(isComplete){
                activity.replaceCurrentBitmap(mTextView.saveBitmap());
            }
            mTextView.clearStickerView();
        }
    }


    @OnClick({R.id.edit_close, R.id.edit_complete, R.id.text_style})
    public void onViewClicked(View view) {
        // AntiShake.check returning true swallows a repeat click on the same id.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.edit_close:
                exitWithAnim(false);
                EventTracker.track(mContext, "event_image_edit_text", "图片编辑_文字_返回");
                break;
            case R.id.edit_complete:
                exitWithAnim(true);
                EventTracker.track(mContext, "event_image_edit_text", "图片编辑_文字_保存");
                break;
            case R.id.text_style:
                // The style panel needs a selected sticker to sync with, so with none selected the
                // user gets a toast instead.
                if (mTextView.getStickerText() == null) {
                    ToastUtil.s(getString(R.string.toast_font_null));
                } else {
                    // 显示文字的样式
                    showFontStyle(true);
                    EventTracker.track(mContext, "event_image_edit_text", "图片编辑_文字_Aa");
                }
                break;
        }
    }


    private IMGText editingText;

    private void showFontStyle(boolean isAnim) {
        mFontStyleLayout.setVisibility(View.VISIBLE);
        if (isAnim)
            AnimUtils.getInstance().translationUpAnim(mFontStyleLayout);
        mFontStyleLayout.syncWithSticker(mTextView);
        // Assumes the selected sticker is an IMGStickerTextView, otherwise the cast throws;
        // editingText is recorded so the paint listener can tell when another sticker is picked.
        editingText = ((IMGStickerTextView) mTextView.getStickerText()).getText();
        isEditing = true;
    }

    public void exitWithAnim(boolean saveBitmap) {
        try {
            // finishEdit normally runs from the animation's end callback; if starting the
            // animation throws, it runs at once so the exit still happens.
            AnimUtils.getInstance().translationDownAnim(mTextBotLayout, () -> finishEditAfterAnim(saveBitmap));
        } catch (Exception e) {
            finishEdit(saveBitmap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view fields may already be null here once the bindings are cleared, hence the
        // checks.
        if (null != mFontStyleLayout)
            mFontStyleLayout.resetFontSelection();
        if (null != adapter)
            adapter.cancelDownload();
    }

    public void loadBitmap() {
        // The host activity must be an ImageEdit2Activity or the cast throws.
        activity = ((ImageEdit2Activity) getActivity());
        bitmap = activity.getCurrentBitmap();
        // Both bottom panels start hidden; showBottomLayout later reveals the toolbar.
        mTextBotLayout.setVisibility(View.INVISIBLE);
        mFontStyleLayout.setVisibility(View.GONE);
        if (null == bitmap) {
            ToastUtil.s("图片获取失败");
            return;
        }
        mTextView.setImageBitmap(bitmap);
        // On a reload with the adapter present, every font's click flag is cleared and the list
        // scrolls back to the start.
        if (null != adapter) {
            for (SourceInfo st : sourceList) {
                st.setClick(false);
            }
            adapter.notifyDataSetChanged();
            mContentList.smoothScrollToPosition(0);
        }
    }

    public void refreshAdapter() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onFontsLoaded(List data) {
        // The dialog is dismissed even when data is null or empty; only a non-empty result is
        // appended to, not swapped for, the font list, and is passed on to the style panel.
        dismissDialog();
        if (null != data && data.size() > 0) {
            sourceList.addAll(data);
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            mFontStyleLayout.setTypefaceList(sourceList);

        }
    }

    public void showBottomLayout() {
        mTextBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mTextBotLayout);
        // Mode NONE turns off any drawing mode on the image view.
        mTextView.setMode(IMGMode.NONE);
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
