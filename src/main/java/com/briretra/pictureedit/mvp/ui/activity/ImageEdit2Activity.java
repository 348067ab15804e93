/*
 * Hosts the picture editor: it requests the picked image with half the screen size as target,
 * lists the editing functions along the bottom, and opens one panel fragment at a time in a shared
 * container. getCurrentBitmap and replaceCurrentBitmap expose the working bitmap, and the image
 * counts as edited only while currentBitmap is a different object from originalBitmap, which
 * drives the compare button, the exit prompt and the save check. editType and fragmentShowing are
 * set when a panel opens and cleared by resetToMainView; together they decide where the back key
 * goes. Saving may first composite a logo described by stored preferences, then the presenter
 * writes the file and onSaveResult either uploads it or runs the exit flow.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import a7.EditMenuPopup;

import advert.AdManager;
import analytics.EventTracker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import callback.AdCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.advert.base.BaseAdFragment;
import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.matting.MattingInfo;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.AppUtil;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.SPUtils;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.ReboundHorizontalScrollView;
import com.briretra.baseproject.widgets.photoview.PhotoView;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.EditFunRepository;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.mvp.ui.adapter.EditFunAdapter;
import com.briretra.pictureedit.mvp.ui.fragment.EditAdjustFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditCutFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditEffectFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditGraffitiFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditMattingFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditStickersFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditTextFragment;
import com.briretra.pictureedit.mvp.ui.fragment.MosaicFragment;
import com.briretra.pictureedit.mvp.ui.fragment.RemoveWaterMarkFragment;

import ads.AdHandle;

import app.editor.ResourcePresenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import contract.EditPresenter;
import contract.EditView;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.ObservableTransformer;

/**
 * 图片编辑主界面
 */
public class ImageEdit2Activity extends MvpBaseActivity<m6.EditView, EditPresenter> implements EditView {

    // ==================== 视图绑定 ====================
    
    @BindView(R.id.edit_main_layout)
    ReboundHorizontalScrollView mMainBotLayout;
    @BindView(R.id.edit_back)
    ImageView mBackView;
    @BindView(R.id.edit_complete)
    ImageView mCompleteView;
    @BindView(R.id.edit_fast_matting)
    TextView mFastMatting;
    /**
     * Shows currentBitmap; animateBotLayout makes it INVISIBLE while a panel is open, and
     * resetToMainView and releasing the compare button bring it back.
     */
    @BindView(R.id.edit_main_view)
    PhotoView mEditMainView;
    @BindView(R.id.edit_function_list)
    RecyclerView mMainFunList;
    /**
     * Shows originalBitmap; it is visible briefly after loading and while the compare button is
     * held.
     */
    @BindView(R.id.edit_image_original)
    ImageView mOriginalImage;
    @BindView(R.id.edit_compare)
    ImageView mEditCompare;
    /**
     * Shared container for every panel fragment; each show method hides all panels before showing
     * its own, and the container is GONE outside panel mode.
     */
    @BindView(R.id.edit_container_layout)
    FrameLayout mFragmentContainer;

    // ==================== Fragment 引用 ====================
    
    private EditGraffitiFragment graffitiFragment;
    private EditCutFragment cutFragment;
    private EditEffectFragment effectFragment;
    private EditAdjustFragment adjustFragment;
    private EditStickersFragment stickersFragment;
    private EditTextFragment textFragment;
    private EditMattingFragment mattingFragment;
    private MosaicFragment mosaicFragment;
    private RemoveWaterMarkFragment removeWaterMarkFragment;

    // ==================== 状态变量 ====================
    
    private final String appVersion = AppUtil.getAppVersionName();
    /**
     * Entries are EditFunBean items; the click handler looks them up by adapter position, so this
     * list must stay the same object and order as the one given to the adapter.
     */
    private List funList;
    /**
     * Built on first use by showExitDialog and reused afterwards.
     */
    private EditMenuPopup popupMenu;
    private String imagePath;
    
    /** 当前显示的图片 */
    private Bitmap currentBitmap;
    /** 原始图片（用于对比） */
    private Bitmap originalBitmap;
    
    /** 是否正在显示编辑功能面板 */
    private boolean fragmentShowing = false;
    
    /**
     * Half the screen size in pixels, set in initScreenSize and passed as the target size for
     * image loads; for a 1080 x 2340 screen they are 540 and 1170.
     */
    private int halfWidth;
    private int halfHeight;
    
    /** 入口类型：0-正常进入，1-2-3-5-6-7-15-直接打开对应功能 */
    private int homeComeType = 0;
    
    /** 加载重试计数 */
    private int retryCount = 0;
    
    /** 当前编辑类型 */
    private int editType = 0;
    
    /** 是否首次一键抠图 */
    private boolean firstMattingPending = true;
    
    /** 广告处理 */
    private AdHandle adHandle;

    /** LOGO合成相关 */
    private Float logoOffsetX;
    /**
     * logoOffsetX and logoOffsetY are recomputed on every composeLogo call from the stored logo
     * position and the optional divisor.
     */
    private Float logoOffsetY;
    /**
     * Last composited image; saveCurrentImage hands it to the presenter instead of currentBitmap
     * when a logo is applied.
     */
    private Bitmap resultBitmap;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_image_edit2;
    }

    /**
     * 打开图片编辑界面
     */
    public static void start(Context context, String imagePath, int editType) {
        // The extra keys must match the ones initDatas reads; editType becomes homeComeType, where
        // 0 opens the plain editor and the types handled in showFragmentDelayed open that panel
        // after a short delay.
        Intent intent = new Intent(context, ImageEdit2Activity.class);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("home_come_type", editType);
        context.startActivity(intent);
    }

    @Override
    public EditPresenter createPresenter() {
        // The presenter gets this activity as its view, so its results come back through the
        // EditView callbacks below.
        return new ResourcePresenter(this);
    }

    @Override
    public EditView createView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature is only accepted before the window content is set, so the
        // title-less full-screen setup runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDatas() {
        // 设置完成按钮图标
        showCompleteIcon();
        
        // 注册EventBus
        registerEventBus(this);
        
        // 获取传入参数
        homeComeType = getIntent().getIntExtra("home_come_type", 0);
        // initScreenSize must run before requestImage, which passes halfWidth and halfHeight as
        // the target; a missing path extra leaves imagePath null and it is passed on as is.
        imagePath = getIntent().getStringExtra("image_path");
        LogUtil.e("图片来源：" + imagePath);
        
        // 初始化屏幕尺寸
        initScreenSize();
        
        // 加载图片
        requestImage(imagePath);
        
        // 初始化功能列表
        initFunList();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(this);
        
        // 释放Bitmap资源
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            // currentBitmap and originalBitmap are often the same object (after loading and after
            // a save); the isRecycled check on the second block keeps that object from being
            // recycled twice.
            currentBitmap.recycle();
            currentBitmap = null;
            mEditMainView.setImageBitmap(null);
            System.gc();
        }
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
            mOriginalImage.setImageBitmap(null);
            System.gc();
        }
        
        // 清理临时文件夹
        FilePathManager.deleteFile(FilePathManager.getEditTempDir());
        
        // 释放广告资源
        if (adHandle != null) {
            // adHandle is set only if the ad branch of onSaveResult ran.
            adHandle.release();
        }
        
        super.onDestroy();
    }

    // ==================== 事件监听 ====================

    @OnClick({R.id.edit_back, R.id.edit_complete})
    public void onViewClicked(View view) {
        // When AntiShake.check returns true for this view id the click is dropped, so a rapid
        // second tap cannot start a second exit prompt or save.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.edit_back:
                onBackPressedExit();
                break;
            case R.id.edit_complete:
                saveCurrentImage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a panel is open, back is consumed here and only closes that panel. Otherwise
            // the exit check runs and the key is consumed as well.
            if (fragmentShowing) {
                // 在子Fragment中，执行对应的退出逻辑
                onBackInFragment();
                return true;
            }
            onBackPressedExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ==================== EventBus回调 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // Delivered on the main thread because the cases touch fragments and finish the activity.
        switch (eventMessage.getEventType()) {
            case 17: // 刷新文本适配器
                if (textFragment != null) {
                    textFragment.refreshAdapter();
                }
                break;
            case 27: // 关闭编辑界面
                finish();
                break;
            case 31: // 解码消息中的图片并保存
                // The Base64 payload travels in the message's image path field; decodeBase64Bitmap
                // yields null when it cannot be decoded.
                Bitmap editBitmap = decodeBase64Bitmap(eventMessage.getImagePath());
                String saveFileName = FilePathManager.getAppLocalPath() + System.currentTimeMillis() + ".png";
                getPresenter().saveBitmap(editBitmap, saveFileName, false);
                // finish_logo holds the path of the latest logo save; saveCurrentImage writes the
                // same key.
                SPUtils.put("finish_logo", saveFileName);
                break;
        }
    }

    // ==================== 初始化 ====================

    /**
     * 初始化屏幕尺寸
     */
    private void initScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Integer division: a width of 1081 gives 540.
        halfWidth = metrics.widthPixels / 2;
        halfHeight = metrics.heightPixels / 2;
    }

    /**
     * 初始化功能列表（仅功能入口，不预加载Fragment）
     */
    private void initFunList() {
        // The list is fetched from the repository on each start; each item's type is the editType
        // code switched on in the click handler.
        funList = EditFunRepository.getInstance().getMainEditFuns(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMainFunList.setLayoutManager(layoutManager);
        EditFunAdapter adapter = new EditFunAdapter(funList);
        mMainFunList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a panel always runs in this order: hide the original preview, enter
                // panel mode, show the container, pick the fragment, then slide the bottom bar
                // away.
                EditFunBean funBean = (EditFunBean) funList.get(position);
                mOriginalImage.setVisibility(View.GONE);
                fragmentShowing = true;
                mFragmentContainer.setVisibility(View.VISIBLE);
                // 统计埋点
                EventTracker.track(ImageEdit2Activity.this, "event_menu_image_edit", "图片编辑菜单_" + funBean.getName());
                // editType is kept so that onBackInFragment and restoreFragmentState later reach
                // the same panel; a type with no case below still enters panel mode with an empty
                // container.
                editType = funBean.getType();
                // 按需显示Fragment
                switch (editType) {
                    case 1:
                        showEffectFragment();
                        break;
                    case 2:
                        showCutFragment();
                        break;
                    case 3:
                        showStickersFragment();
                        break;
                    case 4:
                        showTextFragment();
                        break;
                    case 5:
                        showAdjustFragment();
                        break;
                    case 6:
                        showGraffitiFragment();
                        break;
                    case 7:
                        showMattingFragment();
                        break;
                    case 8:
                        showMosaicFragment();
                        break;
                    case 15:
                        showWaterMarkFragment();
                        break;
                }
                // 底部面板动画
                animateBotLayout(editType);
            }
        });
        
        // 处理直接打开特定功能的请求
        showFragmentDelayed();
    }

    // ==================== Fragment显示方法 ====================

    private void showEffectFragment() {
        // Each show method follows one pattern: hide every existing panel in the same transaction,
        // add the fragment on first use, or on later uses skip the add (a fragment already added
        // cannot be added again) and call its own reload method, then show and commit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (effectFragment == null) {
            // newInstance runs once per activity for each panel; only cutFragment can be cleared,
            // through clearCutFragment, so the next showCutFragment adds a fresh one.
            effectFragment = EditEffectFragment.newInstance();
            ft.add(R.id.edit_container_layout, effectFragment);
        } else {
            effectFragment.loadSourceImage();
        }
        ft.show(effectFragment);
        // commit is asynchronous, so the panel appears on a later main-loop pass rather than
        // within this call.
        ft.commit();
    }

    private void showAdjustFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (adjustFragment == null) {
            adjustFragment = EditAdjustFragment.newInstance();
            ft.add(R.id.edit_container_layout, adjustFragment);
        } else {
            adjustFragment.loadEditImage();
        }
        ft.show(adjustFragment);
        ft.commit();
    }

    private void showCutFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (cutFragment == null) {
            cutFragment = EditCutFragment.newInstance();
            ft.add(R.id.edit_container_layout, cutFragment);
        } else {
            cutFragment.loadEditBitmap();
        }
        ft.show(cutFragment);
        ft.commit();
    }

    private void showStickersFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (stickersFragment == null) {
            stickersFragment = EditStickersFragment.newInstance();
            ft.add(R.id.edit_container_layout, stickersFragment);
        } else {
            stickersFragment.initImage();
        }
        ft.show(stickersFragment);
        ft.commit();
    }

    private void showTextFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (textFragment == null) {
            textFragment = EditTextFragment.newInstance();
            ft.add(R.id.edit_container_layout, textFragment);
        } else {
            textFragment.loadBitmap();
        }
        ft.show(textFragment);
        ft.commit();
    }

    private void showGraffitiFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (graffitiFragment == null) {
            graffitiFragment = EditGraffitiFragment.newInstance();
            ft.add(R.id.edit_container_layout, graffitiFragment);
        } else {
            graffitiFragment.initData();
        }
        ft.show(graffitiFragment);
        ft.commit();
    }

    private void showMattingFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (mattingFragment == null) {
            mattingFragment = EditMattingFragment.newInstance();
            ft.add(R.id.edit_container_layout, mattingFragment);
        } else {
            mattingFragment.loadImage();
        }
        ft.show(mattingFragment);
        ft.commit();
    }

    private void showMosaicFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (mosaicFragment == null) {
            mosaicFragment = MosaicFragment.newInstance();
            ft.add(R.id.edit_container_layout, mosaicFragment);
        } else {
            mosaicFragment.loadOriginalBitmap();
        }
        ft.show(mosaicFragment);
        ft.commit();
    }

    private void showWaterMarkFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (removeWaterMarkFragment == null) {
            removeWaterMarkFragment = RemoveWaterMarkFragment.newInstance();
            ft.add(R.id.edit_container_layout, removeWaterMarkFragment);
        } else {
            removeWaterMarkFragment.initImage();
        }
        ft.show(removeWaterMarkFragment);
        ft.commit();
    }

    /**
     * 延迟显示Fragment（用于直接打开特定功能）
     */
    private void showFragmentDelayed() {
        // homeComeType 0 is the plain editor, with no panel opened automatically.
        if (homeComeType == 0) {
            return;
        }
        // Posted on the bottom bar with a 500 ms delay, so the panel opens half a second after
        // start instead of during initDatas.
        mMainBotLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOriginalImage.setVisibility(View.GONE);
                fragmentShowing = true;
                // editType is taken from homeComeType so the back key and restoreFragmentState
                // address the panel opened here.
                editType = homeComeType;
                mFragmentContainer.setVisibility(View.VISIBLE);
                // Only 1, 2, 3, 5, 6, 7 and 15 have cases here; any other non-zero value still
                // enters panel mode and runs the bottom-bar animation.
                switch (homeComeType) {
                    case 1:
                        showEffectFragment();
                        break;
                    case 2:
                        showCutFragment();
                        break;
                    case 3:
                        showStickersFragment();
                        break;
                    case 5:
                        showAdjustFragment();
                        break;
                    case 6:
                        showGraffitiFragment();
                        break;
                    case 7:
                        showMattingFragment();
                        break;
                    case 15:
                        showWaterMarkFragment();
                        break;
                }
                animateBotLayout(homeComeType);
            }
        }, 500);
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragments(FragmentTransaction ft) {
        // Null checks skip panels never created; hiding a panel that is already hidden has no
        // effect.
        if (effectFragment != null) ft.hide(effectFragment);
        if (cutFragment != null) ft.hide(cutFragment);
        if (graffitiFragment != null) ft.hide(graffitiFragment);
        if (adjustFragment != null) ft.hide(adjustFragment);
        if (stickersFragment != null) ft.hide(stickersFragment);
        if (textFragment != null) ft.hide(textFragment);
        if (mattingFragment != null) ft.hide(mattingFragment);
        if (mosaicFragment != null) ft.hide(mosaicFragment);
        if (removeWaterMarkFragment != null) ft.hide(removeWaterMarkFragment);
    }

    /**
     * 根据编辑类型恢复Fragment状态
     */
    final void restoreFragmentState(int type) {
        // Called by the bottom-bar animation listener once the main bar has slid down; the compare
        // button stays hidden while a panel is in use and resetToMainView decides whether it
        // returns. A null field or an unknown type leaves only that change.
        mEditCompare.setVisibility(View.GONE);
        switch (type) {
            case 1:
                if (effectFragment != null) effectFragment.showBottomBar();
                break;
            case 2:
                if (cutFragment != null) cutFragment.showBottomPanel();
                break;
            case 3:
                if (stickersFragment != null) stickersFragment.showBottomLayout();
                break;
            case 4:
                if (textFragment != null) textFragment.showBottomLayout();
                break;
            case 5:
                if (adjustFragment != null) adjustFragment.showBotLayout();
                break;
            case 6:
                if (graffitiFragment != null) graffitiFragment.showBottomBar();
                break;
            case 7:
                if (mattingFragment != null) mattingFragment.showCompleteButton();
                break;
            case 8:
                if (mosaicFragment != null) mosaicFragment.showBottomBar();
                break;
            case 15:
                if (removeWaterMarkFragment != null) removeWaterMarkFragment.showBottomLayout();
                break;
        }
    }

    // ==================== 图片操作 ====================

    /**
     * 请求按屏幕尺寸优化的图片
     */
    public void requestImage(String imagePath) {
        // The loaded bitmap is expected back in onBitmapLoaded, which retries when it is null or
        // recycled.
        getPresenter().loadBitmap(imagePath, halfWidth, halfHeight);
    }

    /**
     * 图片加载回调
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null or recycled result counts as a failure: the first two failures retry with the
        // target width reduced by the retry count (halfWidth - 1, then halfWidth - 2), and the
        // third (retryCount 3 > 2) gives up through onLoadFailed.
        if (bitmap == null || bitmap.isRecycled()) {
            retryCount++;
            if (retryCount > 2) {
                onLoadFailed();
            } else {
                // 重试时略微减小目标宽度
                getPresenter().loadBitmap(imagePath, halfWidth - retryCount, halfHeight);
            }
            return;
        }
        // Both fields point at the same object, which marks the image as unedited for the compare
        // button, the exit check and saveCurrentImage.
        currentBitmap = bitmap;
        originalBitmap = bitmap;
        setupCompareView();
        // retryCount is reset only on success, so it counts the consecutive failures of one load.
        retryCount = 0;
    }

    /**
     * 设置对比视图
     */
    private void setupCompareView() {
        // The original preview is shown over the loaded image for 500 ms and then hidden by the
        // delayed task.
        mEditMainView.setImageBitmap(currentBitmap);
        mOriginalImage.setImageBitmap(originalBitmap);
        mOriginalImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOriginalImage != null) {
                    mOriginalImage.setVisibility(View.GONE);
                }
            }
        }, 500);
        
        // 对比按钮（按住显示原图）
        mEditCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Holding the button swaps the main view for the original and changes the icon;
                // release or cancel swaps back. Returning true for every event keeps the gesture's
                // later MOVE, UP and CANCEL events coming to this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        mOriginalImage.setVisibility(View.VISIBLE);
                        mEditMainView.setVisibility(View.GONE);
                        mEditCompare.setImageResource(R.drawable.icon_edit_contrast_sel);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mOriginalImage.setVisibility(View.GONE);
                        mEditMainView.setVisibility(View.VISIBLE);
                        mEditCompare.setImageResource(R.drawable.icon_edit_contrast_nor);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 加载贴纸数据
     */
    public void requestAdConfig() {
        // Fetches stickers with the fixed target and the running app version; the list arrives in
        // onStickersLoaded.
        HashMap<String, String> params = new HashMap<>();
        params.put("target", "a_tpbjds");
        params.put("current_version", appVersion);
        getPresenter().fetchStickers(params);
    }

    /**
     * 贴纸加载完成
     */
    @Override
    public void onStickersLoaded(List list) {
        // Results are dropped when the sticker panel has not been created.
        if (stickersFragment != null) {
            stickersFragment.addStickerInfos(list);
        }
    }

    /**
     * 加载文字数据
     */
    public void requestPromoConfig() {
        // Fetches the font list with the same parameters; the results arrive in onTextListLoaded.
        HashMap<String, String> params = new HashMap<>();
        params.put("target", "a_tpbjds");
        params.put("current_version", appVersion);
        getPresenter().fetchTypefaces(params);
    }

    /**
     * 文字数据加载完成
     */
    @Override
    public void onTextListLoaded(List list) {
        // Dropped when the text panel does not exist yet.
        if (textFragment != null) {
            textFragment.onFontsLoaded(list);
        }
    }

    /**
     * 加载抠图背景
     */
    private void requestVersionCheck() {
        // Fetches matting backgrounds with type_id 3 plus the same target and version;
        // onMattingSuccess calls this only for the first successful matting.
        HashMap<String, String> params = new HashMap<>();
        params.put("type_id", "3");
        params.put("target", "a_tpbjds");
        params.put("current_version", appVersion);
        getPresenter().fetchMattingBackgrounds(params);
    }

    /**
     * 抠图背景加载完成
     */
    @Override
    public void onMattingListLoaded(List list) {
        // Dropped when no matting panel exists.
        if (mattingFragment != null) {
            mattingFragment.addBgItems(list);
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 动画控制底部面板
     */
    private void animateBotLayout(int type) {
        // Two delayed steps: after 10 ms the main image goes INVISIBLE, keeping its space in the
        // layout, and after 300 ms the bottom bar slides down; when that animation completes,
        // restoreFragmentState(type) shows the panel's own controls.
        mMainBotLayout.postDelayed(new ImageEdit2Activity$BotLayoutAnimRunnable(this, type), 300);
        mEditMainView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditMainView.setVisibility(View.INVISIBLE);
            }
        }, 10);
    }

    /**
     * 设置完成按钮图标
     */
    private void showCompleteIcon() {
        // The icon is decoded from resources as a bitmap and set directly on the view.
        Bitmap completeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_edit_complete);
        mCompleteView.setImageBitmap(completeBitmap);
    }

    /**
     * 退出确认弹窗
     */
    private void showExitDialog() {
        // The popup is built once; the listener is set again on each show, replacing the previous
        // one.
        if (popupMenu == null) {
            popupMenu = new EditMenuPopup.Builder(this).build();
        }
        popupMenu.showAsDropDownCus(mBackView);
        popupMenu.setOnMenuItemListener(new EditMenuPopup.OnMenuItemListener() {
            @Override
            public void onMenuItemClick(int menuType) {
                // Menu type 1 saves the working bitmap without compositing a logo and leaves
                // exiting to onSaveResult; any other type exits at once without saving.
                if (menuType == 1) {
                    String saveFileName = FilePathManager.getAppLocalPath() + System.currentTimeMillis() + ".png";
                    getPresenter().saveBitmap(currentBitmap, saveFileName, false);
                    EventTracker.track(ImageEdit2Activity.this, "event_menu_image_edit", "图片编辑菜单_返回_保存并退出");
                } else {
                    EventTracker.track(ImageEdit2Activity.this, "event_menu_image_edit", "图片编辑菜单_返回_直接退出");
                    finish();
                }
            }
        });
    }

    /**
     * 重置Fragment引用
     */
    public void clearCutFragment() {
        // With the field cleared, the next showCutFragment adds a new EditCutFragment instead of
        // reusing the old one.
        cutFragment = null;
    }

    /**
     * 重置为主界面
     */
    public void resetToMainView() {
        // Leaving panel mode: fragmentShowing goes false so the back key again reaches the exit
        // check, all panels are hidden, the main image and bottom bar return, and the bar slides
        // back up.
        fragmentShowing = false;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        ft.commit();
        mFragmentContainer.setVisibility(View.GONE);
        mEditMainView.setVisibility(View.VISIBLE);
        mMainBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mMainBotLayout);
        // The compare button appears only when a panel left a different bitmap object in place.
        if (originalBitmap == currentBitmap) {
            mEditCompare.setVisibility(View.GONE);
        } else {
            mEditCompare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 退出逻辑（判断是否有修改）
     */
    private void onBackPressedExit() {
        // Unedited images exit at once; edited ones get the save-or-discard popup. The check is by
        // reference, so a panel that replaced the bitmap counts as an edit even if the pixels
        // match.
        if (currentBitmap == originalBitmap) {
            finish();
            EventTracker.track(this, "event_menu_image_edit", "图片编辑菜单_返回");
        } else {
            showExitDialog();
        }
    }

    /**
     * 子Fragment中的返回处理
     */
    private void onBackInFragment() {
        // Routes back to the panel recorded in editType; each fragment gets its own close or
        // cancel call with false or null as the argument, and a null field or unknown type makes
        // the back key do nothing.
        switch (editType) {
            case 1:
                if (effectFragment != null) effectFragment.dismissWithResult(null);
                break;
            case 2:
                if (cutFragment != null) cutFragment.confirmEdit(false);
                break;
            case 3:
                if (stickersFragment != null) stickersFragment.hideBottomLayout();
                break;
            case 4:
                if (textFragment != null) textFragment.exitWithAnim(false);
                break;
            case 5:
                if (adjustFragment != null) adjustFragment.closePanel(null);
                break;
            case 6:
                if (graffitiFragment != null) graffitiFragment.exitWithAnimation(false);
                break;
            case 7:
                if (mattingFragment != null) mattingFragment.hideCompletePanel();
                break;
            case 8:
                if (mosaicFragment != null) mosaicFragment.hideBottomBar(false);
                break;
            case 15:
                if (removeWaterMarkFragment != null) removeWaterMarkFragment.exitWithAnimation(false);
                break;
        }
    }

    // ==================== 保存 ====================

    /**
     * 保存当前图片
     */
    private void saveCurrentImage() {
        // Nothing is saved unless currentBitmap differs from originalBitmap by reference.
        if (currentBitmap == originalBitmap) {
            ToastUtil.s("没有编辑过");
            return;
        }

        // File name is the current time in milliseconds plus .png under the app's local directory,
        // the same naming used by every save in this class except OCR sources.
        String savePath = FilePathManager.getAppLocalPath() + System.currentTimeMillis() + ".png";
        // LOGO_String holds the logo image as Base64, and use must equal YES exactly for
        // compositing; both default to empty when absent.
        String compositeFlag = (String) SPUtils.get("LOGO_String", "");
        String compositeEnabled = (String) SPUtils.get("use", "");
        
        Bitmap logoBitmap = decodeBase64Bitmap(compositeFlag);
        // Compositing needs both a stored logo that decodes to a bitmap and the use flag;
        // otherwise the plain working bitmap is saved.
        if (logoBitmap != null && compositeEnabled.equals("YES")) {
            // 合成LOGO
            Bitmap scaledLogo;
            // The logo is scaled so its width equals the image's shorter side: a 4000 x 3000 photo
            // and a 3000 x 4000 one both scale it to 3000 wide.
            if (currentBitmap.getWidth() > currentBitmap.getHeight()) {
                scaledLogo = scaleBitmap(logoBitmap, currentBitmap.getHeight());
                resultBitmap = composeLogo(currentBitmap, scaledLogo);
            } else {
                scaledLogo = scaleBitmap(logoBitmap, currentBitmap.getWidth());
                resultBitmap = composeLogo(currentBitmap, scaledLogo);
            }
            
            String firstBitmap = bitmapToBase64(currentBitmap);
            String secondBitmap = bitmapToBase64(resultBitmap);
            // The working image without the logo is stored under pictureEdit, and open_LogoTouch
            // is set so that onSaveResult opens FinishLogoMainActivity after this save.
            SPUtils.put("pictureEdit", firstBitmap);
            SPUtils.put("open_LogoTouch", "YES");
            
            // The composited result, not currentBitmap, is written, and its path is remembered
            // under finish_logo.
            getPresenter().saveBitmap(resultBitmap, savePath, false);
            SPUtils.put("finish_logo", savePath);
            EventTracker.track(this, "event_menu_image_edit", "图片编辑菜单_保存");
        } else {
            getPresenter().saveBitmap(currentBitmap, savePath, false);
            EventTracker.track(this, "event_menu_image_edit", "图片编辑菜单_保存");
        }
    }

    /**
     * 保存到OCR源目录并上传
     */
    public void saveOcrSource(Bitmap bitmap) {
        // OCR sources go to their own directory and pass true as the presenter's save flag, unlike
        // the other saves here.
        String savePath = FilePathManager.getAppDirOcrSource() + System.currentTimeMillis() + ".png";
        getPresenter().saveBitmap(bitmap, savePath, true);
    }

    /**
     * 保存失败回调
     */
    @Override
    public void onSaveFailed() {
        ToastUtil.s(getString(R.string.toast_bitmap_save_fail));
    }

    @Override
    public void onSaveResult(Bitmap bitmap, String savePath, boolean isSuccess) {
        // When isSuccess is true the saved file is uploaded with the user id, fixed target and app
        // version; the false branch reports the save to the user and runs the exit flow.
        if (isSuccess) {
            // 上传到服务器
            File imageFile = new File(savePath);
            String userId = AppSettings.getInstance().getUserId();
            HashMap<String, String> params = new HashMap<>();
            params.put("member_id", userId);
            params.put("target", "a_tpbjds");
            params.put("current_version", appVersion);
            getPresenter().uploadImage(params, imageFile);
        } else {
            // 保存完成
            originalBitmap = currentBitmap;
            ToastUtil.s("图片保存成功");
            AppSettings.getInstance().setExpireTime(0L);
            // Event type 11 goes to other subscribers after the save; this activity's own handler
            // has no case for it.
            EventBus.getDefault().post(new EventMessage(11));
            
            String contentTape = (String) SPUtils.get("use", "");
            // With logo use on, the finishing screen opens once per logo save (open_LogoTouch is
            // reset to NO after starting it) and this activity stays open; without it, an ad is
            // shown and the activity finishes when the ad fails or closes.
            if (contentTape.equals("YES")) {
                String openTouch = (String) SPUtils.get("open_LogoTouch", "NO");
                if (openTouch.equals("YES")) {
                    gotoActivity(FinishLogoMainActivity.class);
                    SPUtils.put("open_LogoTouch", "NO");
                }
                SPUtils.put("Touch", "YES");
            } else {
                // adHandle is kept so onDestroy can release the ad.
                adHandle = AdManager.getInstance().showAd(this, new AdCallback() {
                    @Override
                    public void onAdLoaded(BaseAdFragment fragment) {
                    }

                    @Override
                    public void onAdError() {
                        finish();
                    }

                    @Override
                    public void onAdClose() {
                        finish();
                    }
                });
            }
        }
    }

    // ==================== Base64工具 ====================

    /**
     * Bitmap转Base64
     */
    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; the bytes are then Base64
        // encoded with DEFAULT flags, whose line breaks the DEFAULT decode in decodeBase64Bitmap
        // accepts.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Base64转Bitmap
     */
    public Bitmap decodeBase64Bitmap(String base64String) {
        Bitmap bitmap = null;
        try {
            // Any exception during decoding, such as malformed Base64, is caught and leaves the
            // result null; bytes that are not an image also give null from decodeByteArray.
            byte[] imageAsBytes = Base64.decode(base64String, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取当前Bitmap
     */
    public Bitmap getCurrentBitmap() {
        // Returns the working bitmap itself, not a copy.
        return currentBitmap;
    }

    /**
     * 替换当前Bitmap
     */
    public void replaceCurrentBitmap(Bitmap newBitmap) {
        currentBitmap = newBitmap;
        // The main view updates at once; compare button visibility is refreshed only by
        // resetToMainView.
        mEditMainView.setImageBitmap(currentBitmap);
    }

    /**
     * 等比缩放Bitmap，使宽度变为newSize
     */
    public Bitmap scaleBitmap(Bitmap originBmp, int newSize) {
        int width = originBmp.getWidth();
        int height = originBmp.getHeight();
        
        // Both axes use newSize / width, so the aspect ratio holds: a 600 x 200 logo with newSize
        // 3000 gets ratio 5 and becomes 3000 x 1000; createBitmap applies the matrix with
        // filtering on.
        float scaleRatio = (float) newSize / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);
        
        return Bitmap.createBitmap(originBmp, 0, 0, width, height, matrix, true);
    }

    /**
     * 水印合成
     */
    private Bitmap composeLogo(Bitmap bitmap, Bitmap bitmapOther) {
        // number is an optional divisor for the stored logo position; 0 means no division.
        int isChoiceSaveView = (int) SPUtils.get("number", 0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        
        Float xp = (Float) SPUtils.get("logo_xp", 0.0f);
        Float yp = (Float) SPUtils.get("logo_yp", 0.0f);
        // PictureWidth and PictureHight fall back to the stored position itself, which makes the
        // offset 0 when they were never saved and no divisor is set.
        Float PictureWidth = (Float) SPUtils.get("PictureWidth", xp);
        Float PictureHight = (Float) SPUtils.get("PictureHight", yp);
        
        if (isChoiceSaveView != 0) {
            // Example: xp 500, number 2 and PictureWidth 100 give logoOffsetX = 500 / 2 - 100 =
            // 150.
            logoOffsetX = xp / isChoiceSaveView - PictureWidth;
            logoOffsetY = yp / isChoiceSaveView - PictureHight;
        } else {
            logoOffsetX = xp - PictureWidth;
            logoOffsetY = yp - PictureHight;
        }
        
        // The placement is chosen by the YES/NO pair of these two flags, as the logo designer
        // leaves them: YES/NO for a text logo and for a picture logo that was not dragged
        // (centred), NO/NO for a dragged one. Combinations not listed below, including the "null"
        // default (no logo designed), draw only the base image.
        String isLeftTop = (String) SPUtils.get("GET_FIRST_LOGO", "null");
        String isRightBot = (String) SPUtils.get("GET_SECOND_LOGO", "null");
        
        // The output has the base image's size and config; the base is drawn first at the origin
        // and the logo on top only when a placement case below matches.
        Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        
        float w1 = bitmap.getWidth();
        float h1 = bitmap.getHeight();
        float w2 = bitmapOther.getWidth();
        float h2 = bitmapOther.getHeight();
        
        Paint transPaint = new Paint();
        // 487200 / screenHeight is integer division: a screen height of 2340 gives 208, not 208.2.
        // Each placement value multiplies an offset fraction by the gap between the image's sides
        // (w1 - h1 or h1 - w1) and by a screen-size ratio.
        float logoXPer = (logoOffsetX / 800);
        float logoXPica = (logoOffsetX + PictureWidth) / 800;
        float logoYPer = (logoOffsetY - (487200 / screenHeight) + PictureHight) / 1080;
        float yPer = ((h1 - w1) * (logoOffsetY - (487200 / screenHeight)) / 1080) * (screenHeight / 2030f);
        
        Float y_y = yPer;
        Float x_x = (w1 - h1) * logoXPer * (screenWidth / 1080f);
        Float y_yPic = (h1 - w1) * logoYPer * (screenHeight / 2030f);
        Float x_xP = (w1 - h1) * logoXPica * (screenWidth / 1080f);
        
        canvas.drawBitmap(bitmap, 0, 0, null);
        
        if (isLeftTop.equals("YES") && isRightBot.equals("NO")) {
            // Centres the logo along the long side and pins it to the edge on the short side: for
            // a 3000 x 4000 image and a 3000 x 1000 logo, x is 0 and y is 4000 / 2 - 1000 / 2 =
            // 1500.
            float leftPicWith = w1 / 2 - w2 / 2;
            float leftPicHight = h1 / 2 - h2 / 2;
            if (w1 < h1) {
                canvas.drawBitmap(bitmapOther, 0, leftPicHight, transPaint);
            } else {
                canvas.drawBitmap(bitmapOther, leftPicWith, 0, transPaint);
            }
        }
        
        if (isLeftTop.equals("NO") && isRightBot.equals("NO")) {
            // Portrait images move the logo only vertically by yPer, landscape ones only
            // horizontally by x_x.
            if (w1 < h1) {
                canvas.drawBitmap(bitmapOther, 0, yPer, transPaint);
            } else {
                canvas.drawBitmap(bitmapOther, x_x, 0, transPaint);
            }
        }
        
        if (isLeftTop.equals("NO") && isRightBot.equals("YES")) {
            // Same split using y_yPic and x_xP, which add PictureHight and PictureWidth to the
            // offsets before scaling.
            if (w1 < h1) {
                canvas.drawBitmap(bitmapOther, 0, y_yPic, transPaint);
            } else {
                canvas.drawBitmap(bitmapOther, x_xP, 0, transPaint);
            }
        }
        
        // These writes run on every composite, whichever case drew the logo; Logo_x_x and Logo_y_y
        // always receive the NO/NO-case values.
        String image0 = bitmapToBase64(bitmap);
        String image1 = bitmapToBase64(bitmapOther);
        SPUtils.put("firstBitmap", image0);
        SPUtils.put("secondBitmap", image1);
        SPUtils.put("Logo_x_x", x_x);
        SPUtils.put("Logo_y_y", y_y);
        
        return bmOverlay;
    }

    // ==================== 加载对话框 ====================

    @Override
    public void showLoadingDialog(String message) {
        showCustomDialog(message);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    /**
     * 加载失败
     */
    @Override
    public void onLoadFailed() {
        ToastUtil.s(getString(R.string.toast_bitmap_load_fail));
    }

    /**
     * 资源加载失败
     */
    @Override
    public void onSourceLoadFailed() {
        ToastUtil.s(getString(R.string.toast_source_load_fail));
    }

    /**
     * 资源加载失败
     */
    @Override
    public void onSourceRetryFailed() {
        ToastUtil.s(getString(R.string.toast_source_load_fail));
    }

    /**
     * 抠图失败
     */
    @Override
    public void onMattingFailed() {
        ToastUtil.s(getString(R.string.toast_matting_fail));
    }

    @Override
    public ObservableTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * 抠图成功
     */
    @Override
    public void onMattingSuccess(MattingInfo mattingInfo) {
        // mattingInfo must be non-null, since toString is called before any check.
        LogUtil.e("一键抠图数据：" + mattingInfo.toString());
        if (mattingFragment != null) {
            // The first success with a matting panel present also fetches the background list;
            // firstMattingPending then stays false, so later results only update the panel.
            if (firstMattingPending) {
                requestVersionCheck();
            }
            firstMattingPending = false;
            mattingFragment.showMattingResult(mattingInfo);
        }
    }

    @Override
    public void onDataCleared() {
    }
}
