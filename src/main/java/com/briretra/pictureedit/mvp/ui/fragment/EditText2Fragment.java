/*
 * Adds text stickers onto the host activity's current image in an IMGView and saves the rendered
 * result back. initView loads the image, builds an initially empty horizontal typeface list, opens
 * a loading dialog and asks the activity for a logo template; addTypefaces later closes that
 * dialog and fills both the list and the font style panel. Tapping a typeface adds a text sticker,
 * and the style button opens the panel for the selected sticker. A paint-change listener keeps the
 * panel synced to the selected sticker or hides it when none is selected. Close and complete both
 * slide the bar down and return to the activity, but only complete saves.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit3Activity;
import com.briretra.pictureedit.mvp.ui.adapter.EditTextAdapter;
import com.briretra.pictureedit.widgets.FontStyleLayout;

import java.util.ArrayList;
import java.util.List;

import me.minetsh.imaging.core.IMGImage;
import me.minetsh.imaging.core.IMGMode;
import me.minetsh.imaging.core.IMGText;
import me.minetsh.imaging.view.IMGStickerTextView;
import me.minetsh.imaging.view.IMGView;

import analytics.EventTracker;

public class EditText2Fragment extends BaseFragment {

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

    private Bitmap bitmap;
    /**
     * Palette colours; only entry 0 is used, as the colour of each new text sticker.
     */
    private List colorList;
    private EditTextAdapter textAdapter;
    private List typefaceList;

    private ImageEdit3Activity activity;

    /**
     * styleVisible says whether the style panel counts as open, and currentText is the IMGText the
     * panel was last synced to.
     */
    private boolean styleVisible = false;
    private IMGText currentText;

    /**
     * Slides the panel up only when b is true, the case from the style button; when called from
     * the paint listener the panel is already visible. It then syncs the panel with the selected
     * sticker and records that sticker's text.
     */
    private void showFontStyle(boolean b) {
        mFontStyleLayout.setVisibility(View.VISIBLE);

        if (b) {
            AnimUtils.getInstance().translationUpAnim(mFontStyleLayout);
        }

        mFontStyleLayout.syncWithSticker(mTextView);
        currentText = ((IMGStickerTextView) mTextView.getStickerText()).getText();
        styleVisible = true;
    }

    private void initTextList() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mContentList.setLayoutManager(manager);
        textAdapter = new EditTextAdapter(typefaceList, false);
        mContentList.setAdapter(textAdapter);
        mContentList.smoothScrollToPosition(0);
        textAdapter.setListener(new EditTextAdapter.OnTypefaceClickListener() {
            @Override
            public void onTypefaceClick(int position) {
                SourceInfo item = (SourceInfo) typefaceList.get(position);
                // Every tap adds a new sticker showing the app name, in palette colour 0 and the
                // tapped typeface.
                IMGText bean = new IMGText(getString(R.string.app_name), ((ColorBean) colorList.get(0)).getColorStr(), item.getTypeface());
                mTextView.addStickerText(bean);
                textAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called as the slide-down animation's end callback and simply forwards to finishEdit.
     */
    private void finishEditDelayed(boolean save) {
        finishEdit(save);
    }

    /**
     * saveBitmap must run before clearStickerView, because clearing first would save the image
     * without its text. If activity is null, nothing is done, not even clearing.
     */
    private void finishEdit(boolean save) {
        if (activity != null) {
            activity.hideFragmentsAndRestoreMenu();
            if (save) {
                activity.setEditBitmap(mTextView.saveBitmap());
            }
            mTextView.clearStickerView();
        }
    }

    /**
     * The dialog stays up until addTypefaces dismisses it.
     */
    private void showLoadingAndExit() {
        showCustomDialog(getString(R.string.toast_cover_loading));
        activity.requestLogoTemplate();
    }

    public static EditText2Fragment newInstance() {
        return new EditText2Fragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_text2;
    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void initView(View root) {
        // The typeface list starts empty and is filled only through addTypefaces.
        typefaceList = new ArrayList();
        colorList = EditFunRepository.getInstance().getPaletteColors();
        initImage();
        initTextList();
        showLoadingAndExit();
        initListeners();
    }

    /**
     * If the animation helper throws, editing finishes at once instead of after the animation.
     */
    public void hideBottomAndFinish(boolean save) {
        try {
            AnimUtils.getInstance().translationDownAnim(mTextBotLayout, (() -> {
                finishEditDelayed(save);
            }));
        } catch (Exception e) {
            finishEdit(save);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the panel's font selection and cancels any download the typeface adapter still
        // has running.
        if (mFontStyleLayout != null) {
            mFontStyleLayout.resetFontSelection();
        }
        EditTextAdapter adapter = textAdapter;
        if (adapter != null) adapter.cancelDownload();
    }

    private void initListeners() {
        // Runs on each paint change the view reports. If the panel is open and no sticker is
        // selected, it slides down and the flag clears. If the panel is open and the view's
        // sticker is not the same object as currentText, the panel resyncs without animating.
        mTextView.setOnPaintChangeListener(new IMGImage.OnPaintChangeListener() {
            @Override
            public void onDoodleChange(boolean canUndo, boolean canRedo) {
                LogUtil.e("重新获取：" + mTextView.getStickerText());
                if (styleVisible && mTextView.getStickerText() == null) {
                    AnimUtils.getInstance().translationDownAnim(mFontStyleLayout, null);
                    styleVisible = false;
                } else if (mTextView.getStickerText() != null
                        && mTextView.getStickerText() != currentText
                        && styleVisible) {
                    showFontStyle(false);
                }
            }
        });

        mFontStyleLayout.setOnItemClickListener(new FontStyleLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Clearing the flag stops the paint listener from resyncing or hiding the panel
                // again.
                styleVisible = false;
                AnimUtils.getInstance().translationDownAnim(mFontStyleLayout, null);

            }
        });
    }

    @OnClick({R.id.edit_close, R.id.edit_complete, R.id.text_style})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.edit_close:
                hideBottomAndFinish(false);
                EventTracker.track(mContext, "event_image_edit_text", "图片编辑_文字_返回");
                break;
            case R.id.edit_complete:
                hideBottomAndFinish(true);
                EventTracker.track(mContext, "event_image_edit_text", "图片编辑_文字_保存");
                break;
            case R.id.text_style:
                // The panel needs a selected sticker to sync with; without one, only a toast
                // appears.
                if (mTextView.getStickerText() == null) {
                    ToastUtil.s(getString(R.string.toast_font_null));
                } else {
                    showFontStyle(true);
                    EventTracker.track(mContext, "event_image_edit_text", "图片编辑_文字_Aa");
                }
                break;
        }
    }


    /**
     * Both the bar and the style panel stay hidden until they are shown explicitly. If a typeface
     * adapter already exists, which is not true on the first call from initView, all click flags
     * are reset.
     */
    public void initImage() {
        activity = (ImageEdit3Activity) getActivity();
        bitmap = activity.getCurrentBitmap();

        mTextBotLayout.setVisibility(View.INVISIBLE);
        mFontStyleLayout.setVisibility(View.GONE);
        if (bitmap == null) {
            ToastUtil.s("图片获取失败");
            return;
        }
        mTextView.setImageBitmap(bitmap);
        if (textAdapter != null) {
            for (SourceInfo info : (List<SourceInfo>) typefaceList) info.setClick(false);
            textAdapter.notifyDataSetChanged();
            mContentList.smoothScrollToPosition(0);
        }
    }

    public void refreshTextList() {
        if (textAdapter != null) textAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog is dismissed even for a null or empty list. A non-empty list is appended, and the
     * whole list is handed to the style panel.
     */
    public void addTypefaces(List infos) {
        dismissDialog();
        if (infos != null && infos.size() > 0) {
            typefaceList.addAll(infos);
            if (null != textAdapter) {
                textAdapter.notifyDataSetChanged();
            }
            mFontStyleLayout.setTypefaceList(typefaceList);
        }
    }

    public void showBottomLayout() {
        mTextBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mTextBotLayout);
        // Puts the image view in IMGMode.NONE when the bar is shown.
        mTextView.setMode(IMGMode.NONE);
    }

}
