/*
 * Hosts the image editing screen: a horizontal function list along the bottom, a photo view of the
 * working bitmap, and a frame container that shows one editing fragment at a time. Opening a
 * function hides whichever fragments already exist, then shows or creates the chosen one, slides
 * the function bar down and hides the main view; hideFragmentsAndRestoreMenu reverses all of that.
 * A function opens either from a list tap or, after a delay, from the launch intent's
 * home_come_type. The two bitmap fields start as one shared instance, and reference equality
 * between them is how the back handling and the finish item tell whether anything was edited.
 * Saving goes through the presenter with uploadBmp false. The onBitmapSaved callback then either
 * uploads the file, or stores the result, posts an EventBus message and closes the screen.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import a7.EditMenuPopup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.briretra.baseproject.utils.permission.PermissionHelper;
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
import com.briretra.pictureedit.mvp.ui.fragment.EditPictureFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditStickersFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditText2Fragment;
import com.briretra.pictureedit.mvp.ui.fragment.MosaicFragment;

import analytics.EventTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import m6.EditPresenter;
import m6.EditView;

import app.editor.ResourcePresenter;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.ObservableTransformer;

/**
 * 图片编辑
 */
public class ImageEdit3Activity extends MvpBaseActivity<EditView, EditPresenter> implements EditView {

    @BindView(R.id.edit_compare) ImageView mEditCompare;
    @BindView(R.id.edit_main_view) PhotoView mEditMainView; // 编辑主界面
    @BindView(R.id.edit_main_layout) ReboundHorizontalScrollView mMainBotLayout; // 编辑功能列表底部布局
    @BindView(R.id.edit_function_list) RecyclerView mMainFunList; // 编辑功能列表
    @BindView(R.id.edit_container_layout) FrameLayout mFragmentContainer; // Fragment 容器
    @BindView(R.id.edit_complete) ImageView mCompleteView; // 完成编辑

    @BindView(R.id.edit_back) ImageView mBackView;                 // 编辑退出（不完成）
    @BindView(R.id.edit_image_original) ImageView mOriginalImage; // 未编辑的图片
    @BindView(R.id.edit_fast_matting) TextView mFastMatting; // 一键扣图

    private EditGraffitiFragment graffitiFragment; // 涂鸦 fragment
    private EditCutFragment cutFragment;
    private EditEffectFragment effectFragment; // 滤镜 fragment
    private EditAdjustFragment adjustFragment; // 调节 fragment
    private EditStickersFragment stickersFragment; // 贴纸 fragment
    private EditText2Fragment text2Fragment; // 贴字 fragment
    private EditMattingFragment mattingFragment; // 抠图 fragment
    private EditPictureFragment pictureFragment; // 美化 fragment
    /**
     * Items of the bottom function list, as returned by EditFunRepository.getLogoFuns; each click
     * casts the entry at the tapped position to EditFunBean.
     */
    private List funBeans;

    private EditMenuPopup editMenuPopup;

    /**
     * editBitmap is the working image and originalBitmap the loaded one; while no edit has
     * replaced editBitmap they are the same object, and the == checks in onExitRequested and in
     * the finish item rely on that.
     */
    private Bitmap originalBitmap, editBitmap;
    /**
     * True from the moment a function is opened until hideFragmentsAndRestoreMenu runs; while
     * true, the back key goes to handleFragmentBack instead of the exit flow.
     */
    private boolean fragmentShowing = false;

    /**
     * Half the screen size in pixels, used as the target size when the presenter reloads the
     * image; homeComeType is the intent's home_come_type, where 0 means no function opens
     * automatically.
     */
    private int screenHalfWidth, screenHalfHeight, homeComeType = 0;
    private MosaicFragment mosaicFragment;
    private String imagePath;
    /**
     * Counts consecutive failed loads in onBitmapLoaded and is reset to 0 on success.
     */
    private int loadRetryCount = 0;

    private final String appVersion = AppUtil.getAppVersionName();
    /**
     * Type of the function last opened from the list, read by handleFragmentBack to route the back
     * key.
     */
    private int currentFunctionType = 0; // 功能项目类型
    /**
     * Cleared after the first matting result, so onMattingInfoLoaded issues its extra template
     * request only once.
     */
    private boolean firstMatting = true;

    /**
     * 处理 Fragment 返回事件
     */
    private void handleFragmentBack() {
        // Only the text (9) and picture (10) functions react to back here; for any other type
        // onKeyDown still consumes the key, so back does nothing while those fragments are open.
        switch (currentFunctionType) {
            case 9:
                if (text2Fragment != null) {
                    text2Fragment.hideBottomAndFinish(false);
                }
                break;
            case 10:
                if (pictureFragment != null) {
                    pictureFragment.hideStickerPanel();
                }
                break;
        }
    }

    /**
     * 处理退出编辑操作
     */
    private void onExitRequested() {
        // Same instance means no edit has replaced the working bitmap, so the screen closes at
        // once; otherwise the popup lets the user choose between saving and leaving.
        if (editBitmap == originalBitmap) {
            finish();
            EventTracker.track(this, "event_menu_image_edit", "图片编辑菜单_返回");
        } else {
            showExitMenu();
        }
    }

    /**
     * 隐藏所有 Fragment
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Adds a hide to the caller's transaction for each existing fragment among effect, cut,
        // graffiti, adjust, picture, text, matting and mosaic; nothing is committed here, so the
        // caller can show one fragment in the same commit.
        if (effectFragment != null) {
            transaction.hide(effectFragment);
        }
        if (cutFragment != null) {
            transaction.hide(cutFragment);
        }
        if (graffitiFragment != null) {
            transaction.hide(graffitiFragment);
        }
        if (adjustFragment != null) {
            transaction.hide(adjustFragment);
        }
        if (pictureFragment != null) {
            transaction.hide(pictureFragment);
        }
        if (text2Fragment != null) {
            transaction.hide(text2Fragment);
        }
        if (mattingFragment != null) {
            transaction.hide(mattingFragment);
        }
        if (mosaicFragment != null) {
            transaction.hide(mosaicFragment);
        }
    }

    private void showAdjustFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideAllFragments(transaction);
        // The first call creates the fragment and adds it to the container; later calls find it
        // hidden but still attached and only ask it to reload the image, so it is never added
        // twice. The other show methods follow the same pattern with their own reload method.
        if (adjustFragment == null) {
            adjustFragment = EditAdjustFragment.newInstance();
            transaction.add(com.briretra.pictureedit.R.id.edit_container_layout, adjustFragment);
        } else {
            adjustFragment.loadEditImage();
        }
        transaction.show(adjustFragment);
        transaction.commit();
    }

    private void showCutFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideAllFragments(transaction);
        if (cutFragment == null) {
            cutFragment = EditCutFragment.newInstance();
            transaction.add(com.briretra.pictureedit.R.id.edit_container_layout, cutFragment);
        } else {
            cutFragment.loadEditBitmap();
        }
        transaction.show(cutFragment);
        transaction.commit();
    }

    private void showEffectFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideAllFragments(transaction);
        if (effectFragment == null) {
            effectFragment = EditEffectFragment.newInstance();
            transaction.add(com.briretra.pictureedit.R.id.edit_container_layout, effectFragment);
        } else {
            effectFragment.loadSourceImage();
        }
        transaction.show(effectFragment);
        transaction.commit();
    }

    private void initFunctionList() {

        EditFunRepository repository = EditFunRepository.getInstance();
        // The repository supplies the functions shown in the bar; their type values drive the
        // switch in the click listener below.
        funBeans = repository.getLogoFuns(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mMainFunList.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter<EditFunBean, BaseViewHolder> editFunAdapter = new EditFunAdapter(funBeans);
        mMainFunList.setAdapter(editFunAdapter);

        editFunAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EditFunBean editFunBean = (EditFunBean) funBeans.get(position);
                // Fragment mode is entered before dispatching: the original-image view is hidden
                // and the container made visible for every tap, including the finish item.
                mOriginalImage.setVisibility(View.GONE);
                fragmentShowing = true;
                mFragmentContainer.setVisibility(View.VISIBLE);

                EventTracker.track(ImageEdit3Activity.this, "event_menu_image_edit", "图片编辑菜单_" + editFunBean.getName());

                // Remembered so the back key and the bar animation know which function is open.
                currentFunctionType = editFunBean.getType();
                switch (currentFunctionType) {
                    case 1:
                        showEffectFragment();
                        break;
                    case 6:
                        showGraffitiFragment(); // 涂鸦
                        break;
                    case 7:
                        showMattingFragment(); //一键抠图
                        break;
                    case 5:
                        showAdjustFragment(); // 图片调节
                        break;
                    case 2:
                        showCutFragment(); // 图片切割
                        break;
                    case 12: // 不处理直接完成
                        // Finish item: with no edit the screen just closes; otherwise the working
                        // bitmap is written to the app's local path as the current millisecond
                        // count followed by .png, and uploadBmp false makes onBitmapSaved store it
                        // and close.
                        if (editBitmap == originalBitmap) {
                            ToastUtil.s("没有编辑过");
                            finish();
                        } else {
                            String editBmpPath = FilePathManager.getAppLocalPath() + System.currentTimeMillis() + ".png" ;
                            getPresenter().saveBitmap(editBitmap, editBmpPath, false);
                        }
                        break;
                    case 8:
                        showMosaicFragment(); // 马赛克
                        break;
                    case 9:
                        // Text function: sets the first logo flag to YES and the second to NO in
                        // SPUtils before the text fragment opens.
                        SPUtils.put("GET_FIRST_LOGO", "YES");
                        SPUtils.put("GET_SECOND_LOGO", "NO");
                        showText2Fragment(); // 贴字2
                        break;
                    case 10:
                        // Picture function: resets the stored number to 0 both in the private
                        // Number preferences and in SPUtils and sets both logo flags to YES. It
                        // then asks for storage permission to open the album with action 6 and
                        // sticker source 0, and shows the picture fragment straight away.
                        saveNumber(0);
                        SPUtils.put("number", 0);
                        SPUtils.put("GET_FIRST_LOGO", "YES");
                        SPUtils.put("GET_SECOND_LOGO", "YES");
                        //跳转相册
                        requestAlbum(6, 0);
                        //翻入模板Fragment
                        showPictureFragment();
                        break; // 美化 fragment
                }
                // Runs after every branch, including the finish item, so the bar slides away even
                // when the screen is closing.
                animateFunctionBar(currentFunctionType);
            }
        });
        // Runs once the list is set up and posts the intent-driven function opening when
        // homeComeType is non-zero.
        scheduleInitialFunction();
    }

    private void showGraffitiFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideAllFragments(transaction);
        if (graffitiFragment == null) {
            graffitiFragment = EditGraffitiFragment.newInstance();
            transaction.add(com.briretra.pictureedit.R.id.edit_container_layout, graffitiFragment);
        } else {
            // A reused graffiti fragment is refreshed with initData instead of being added again.
            graffitiFragment.initData();
        }
        transaction.show(graffitiFragment);
        transaction.commit();
    }

    private void showMattingFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideAllFragments(transaction);
        if (mattingFragment == null) {
            mattingFragment = EditMattingFragment.newInstance();
            transaction.add(com.briretra.pictureedit.R.id.edit_container_layout, mattingFragment);
        } else {
            mattingFragment.loadImage();
        }
        transaction.show(mattingFragment);
        transaction.commit();
    }

    private void showMosaicFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideAllFragments(transaction);
        if (mosaicFragment == null) {
            mosaicFragment = MosaicFragment.newInstance();
            transaction.add(com.briretra.pictureedit.R.id.edit_container_layout, mosaicFragment);
        } else {
            mosaicFragment.loadOriginalBitmap();
        }
        transaction.show(mosaicFragment);
        transaction.commit();
    }

    private void showPictureFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideAllFragments(transaction);
        if (pictureFragment == null) {
            pictureFragment = EditPictureFragment.newInstance();
            transaction.add(com.briretra.pictureedit.R.id.edit_container_layout, pictureFragment);
        } else {
            pictureFragment.loadEditImage();
        }
        transaction.show(pictureFragment);
        transaction.commit();
    }

    private void showText2Fragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideAllFragments(transaction);
        if (text2Fragment == null) {
            text2Fragment = EditText2Fragment.newInstance();
            transaction.add(com.briretra.pictureedit.R.id.edit_container_layout, text2Fragment);
        } else {
            text2Fragment.initImage();
        }
        transaction.show(text2Fragment);
        transaction.commit();
    }

    private void initScreenSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Integer division drops an odd pixel; for example, a 1080 x 2340 screen gives 540 and
        // 1170.
        screenHalfWidth = displayMetrics.widthPixels / 2;
        screenHalfHeight = displayMetrics.heightPixels / 2;
    }

    /**
     * 一键抠图模板获取
     */
    private void requestMattingInfo() {
        // Builds the request for matting templates: type_id 3, the edit target and the running
        // version from appVersion.
        HashMap<String, String> params = new HashMap();
        params.put("type_id", "3");
        params.put("target", "a_tpbjds"); // 图片编辑标识
        params.put("current_version", appVersion); // 当前版本号
        getPresenter().loadMattingTemplates(params);
    }

    //跳转界面
    private void scheduleInitialFunction() {
        // Only non-zero values open a function, posted on the bar with a 500 ms delay. Types 1, 6,
        // 7, 9 and 10 map to a fragment; any other non-zero value still hides the original image
        // and slides the bar away without showing one.
        if (homeComeType != 0) {
            mMainBotLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOriginalImage.setVisibility(View.GONE);
                    fragmentShowing = true;
                    mFragmentContainer.setVisibility(View.VISIBLE);
                    switch (homeComeType) {
                        case 1: // 首页编辑菜单点击 =》滤镜
                            showEffectFragment();
                            break;
                        case 6: // 首页涂鸦菜单
                            showGraffitiFragment();
                            break;
                        case 7: // 首页一键抠图
                            showMattingFragment();
                            break;
                        case 9://首页添加文字
                            showText2Fragment();
                            break;
                        case 10:
                            showPictureFragment();
                            break;
                    }
                    animateFunctionBar(homeComeType);
                }
            }, 500);
        }
    }

    /**
     * 显示退出菜单
     */
    private void showExitMenu() {
        // Built once and reused; the listener is set again on every show, replacing the previous
        // one.
        if (editMenuPopup == null) {
            editMenuPopup = new EditMenuPopup.Builder(this).build();
        }
        editMenuPopup.showAsDropDownCus(mBackView);
        editMenuPopup.setOnMenuItemListener(new EditMenuPopup.OnMenuItemListener() {
            @Override
            public void onMenuItemClick(int menuType) {
                // Item 1 saves to a timestamped PNG and leaves closing to onBitmapSaved; any other
                // item closes without saving.
                if (menuType == 1) {
                    String editBmpPath = FilePathManager.getAppLocalPath() + System.currentTimeMillis() + ".png" ;
                    getPresenter().saveBitmap(editBitmap, editBmpPath, false);
                    EventTracker.track(ImageEdit3Activity.this, "event_menu_image_edit", "图片编辑菜单_返回_保存并退出");
                } else {
                    EventTracker.track(ImageEdit3Activity.this, "event_menu_image_edit", "图片编辑菜单_返回_直接退出");
                    finish();
                }
            }
        });
    }

    /**
     * 动画执行完成后处理
     *
     * @param homeComeType 功能类型
     */
    private void onFunctionAnimated(int homeComeType) {
        // Runs when the bar has finished sliding down; the parameter is whichever type
        // animateFunctionBar received, from a list click or from the intent. Text and picture open
        // their own bottom panels only at this point.
        mEditCompare.setVisibility(View.GONE);
        switch (homeComeType) {
            case 9:
                if (text2Fragment != null) {
                    text2Fragment.showBottomLayout();
                }
                break;
            case 10:
                if (pictureFragment != null) {
                    pictureFragment.showStickerPanel();
                }
                break;
        }
    }

    /**
     * 启动当前Activity
     */
    public static void launch(Context context, String imagePath, int homeComeType) {
        // Both extras are read back in initDatas; a home_come_type of 0 opens no function
        // automatically.
        Intent intent = new Intent(context, ImageEdit3Activity.class);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("home_come_type", homeComeType);
        context.startActivity(intent);
    }

    /**
     * 请求相册读写权限
     */
    private void requestAlbum(final int action, final int stickerSourceId) {
        PermissionHelper.reqSDcard(this, getString(R.string.app_name), new PermissionHelper.PermissionListener() {
            @Override
            public void onSuccess() {
                // -1 selects the plain album start; any other id, including the 0 passed by the
                // picture function, goes through startWithHomeType with that id.
                if (stickerSourceId != -1) {
                    AlbumActivity2.Companion.startWithHomeType(ImageEdit3Activity.this, action, stickerSourceId);
                } else {
                    AlbumActivity2.Companion.start(ImageEdit3Activity.this, action);
                }
            }

            @Override
            public void onFailure() {
                // A denied permission only shows a toast; the picture fragment opened by the
                // caller stays visible.
                ToastUtil.s(getString(R.string.per_dialog_storage_toast));
            }
        }, false);

    }

    /**
     * 执行 功能栏的动画
     *
     * @param homeComeType 功能
     */
    private void animateFunctionBar(final int homeComeType) {
        // Slides the bar down and, on completion, hands off to onFunctionAnimated; the main photo
        // view is made invisible 10 ms later through its own message queue, independent of the
        // animation's length.
        AnimUtils.getInstance().translationDownAnim(mMainBotLayout, new AnimUtils.OnAnimCompleteListener() {
            @Override
            public void onAnimCompleted() {
                onFunctionAnimated(homeComeType);
            }
        });
        mEditMainView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditMainView.setVisibility(View.INVISIBLE);
            }
        }, 10);
    }

    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT wraps the output
        // with line breaks. The result is what onBitmapSaved stores in SPUtils.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public void hideFragmentsAndRestoreMenu() {
        // Undoes the fragment mode entered by a function click: clears fragmentShowing, hides
        // existing fragments, hides the container, shows the main view and slides the bar back up.
        fragmentShowing = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        fragmentTransaction.commit();
        mFragmentContainer.setVisibility(View.GONE);
        mEditMainView.setVisibility(View.VISIBLE);
        mMainBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mMainBotLayout);
    }

    @Override
    public EditPresenter createPresenter() {
        // The view contract is served by ResourcePresenter, given this activity as its host.
        return new ResourcePresenter(this);
    }

    @Override
    public EditView createView() {
        return this;
    }

    public Bitmap getCurrentBitmap() {
        // May still be the same object as originalBitmap if nothing has been edited.
        return editBitmap;
    }

    @Override
    public void onImageUploaded() {
    }

    @Override
    public void onStickersLoaded(List list) {
        // Results for a fragment that has not been created yet are dropped; the matting background
        // and typeface callbacks behave the same way.
        if (stickersFragment != null) {
            stickersFragment.addStickerInfos(list);
        }
    }

    @Override
    public void onSaveBitmapFailed() {
        ToastUtil.s(getString(R.string.toast_bitmap_save_fail));
    }

    public void loadSourceBitmap(String path) {
        // Decodes the bundled drawable named nothing and points both fields at that one object, so
        // the screen starts in the unedited state.
        editBitmap = BitmapFactory.decodeResource(getResources(), com.briretra.pictureedit.R.drawable.nothing);
        originalBitmap = editBitmap;
    }

    @Override
    public int getLayoutRes() {
        return com.briretra.pictureedit.R.layout.activity_image_edit3;
    }

    @Override
    public void initDatas() {
        // initFunctionList runs last because the auto-open it schedules reads homeComeType, which
        // must already be taken from the intent.
        registerEventBus(this);
        homeComeType = getIntent().getIntExtra("home_come_type", 0);
        imagePath = getIntent().getStringExtra("image_path");
        LogUtil.e("图片来源：" + imagePath);
        initScreenSize();
        loadSourceBitmap(imagePath);
        initFunctionList();
    }

    @Override
    public ObservableTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏设置，隐藏窗口所有装饰
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The no-title feature and fullscreen flags are set before super.onCreate, because a
        // window feature must be requested before any content is set.
        super.onCreate(savedInstanceState);
    }

    public void requestLogoTemplate() {
        // Same target and version parameters as the matting request, but without a type_id; passed
        // to loadLogoTemplates.
        HashMap<String, String> params = new HashMap();
        params.put("target", "a_tpbjds"); // 每个app的编辑功能标志
        params.put("current_version", appVersion); // 当前版本号
        getPresenter().loadLogoTemplates(params);
    }

    @Override
    public void onLoadBitmapFailed() {
        ToastUtil.s(getString(R.string.toast_bitmap_load_fail));
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null or recycled result is retried with a target width one pixel smaller per attempt.
        // With 540 as the half-width, the retry after the first failure asks for 539 and the one
        // after the second asks for 538; a third failure (count 3) reports onLoadBitmapFailed. The
        // local width shadows the field, which stays unchanged.
        if (bitmap == null || bitmap.isRecycled()) {
            loadRetryCount ++;
            if (loadRetryCount > 2) {
                onLoadBitmapFailed();
            } else {
                // 缩小目标宽度后重试加载
                int screenHalfWidth = this.screenHalfWidth - loadRetryCount;
                getPresenter().loadBitmap(imagePath, screenHalfWidth, screenHalfHeight);
            }
        } else {
            // A successful load becomes both the working and the original bitmap, so the image
            // again counts as unedited.
            editBitmap = bitmap;
            originalBitmap = editBitmap;
            loadRetryCount = 0;
        }
    }

    public void setEditBitmap(Bitmap editBitmap) {
        // Any new bitmap object makes editBitmap differ from originalBitmap, which switches on the
        // exit menu and the save path of the finish item.
        this.editBitmap = editBitmap;
        mEditMainView.setImageBitmap(editBitmap);
    }

    @Override
    public void onSourceLoadFailed() {
        ToastUtil.s(getString(R.string.toast_source_load_fail));
    }

    public void saveNumber(int number) {
        // Stored under key number in the private Number file with commit, which writes
        // synchronously; the picture function calls it with 0.
        SharedPreferences preferences = getSharedPreferences("Number", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("number", number);
        editor.commit();
    }

    @Override
    public void onMattingInfoLoaded(MattingInfo mattingInfo) {
        LogUtil.e("一键抠图数据：" + mattingInfo.toString());
        // Acts only when the matting fragment exists; on the first such result it issues one more
        // template request before the flag is cleared, and the result is forwarded to the
        // fragment.
        if (mattingFragment != null) {
            if (firstMatting) {
                requestMattingInfo();
            }
            firstMatting = false;
            mattingFragment.showMattingResult(mattingInfo);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(this);
        // When the two fields share one object, the first block recycles it and the second check
        // sees isRecycled and skips, so the bitmap is not recycled twice. The edit temp directory
        // is removed before super.onDestroy.
        if (editBitmap != null && !editBitmap.isRecycled()) {
            editBitmap.recycle();
            editBitmap = null;
            mEditMainView.setImageBitmap(null);
            System.gc();
        }
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
            mOriginalImage.setImageBitmap(null);
            System.gc();
        }
        FilePathManager.deleteFile(FilePathManager.getEditTempDir());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed: in fragment mode it goes to handleFragmentBack, otherwise
            // to the same exit flow as the back button.
            if (fragmentShowing) {
                handleFragmentBack(); // 处理 Fragment 的返回逻辑
                return true;
            }
            onExitRequested();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.edit_back})
    public void onViewClicked(View view) {
        // If AntiShake.check returns true for this id, the click is ignored.
        if (AntiShake.check(view.getId())) {
            return;
        }
        if (view.getId() == com.briretra.pictureedit.R.id.edit_back) {
            onExitRequested();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // Delivered on the main thread; type 17 refreshes the text fragment's list if that
        // fragment exists, and other types are ignored.
        switch (message.getEventType()) {
            case 17:
                if (text2Fragment != null) {
                    text2Fragment.refreshTextList(); //刷新列表
                }
                break;
        }
    }

    @Override
    public void showLoadingDialog(String toastMsg) {
        showCustomDialog(toastMsg);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void onResourceLoadFailed() {
        ToastUtil.s(getString(R.string.toast_source_load_fail));
    }

    @Override
    public void onMattingFailed() {
        ToastUtil.s(getString(R.string.toast_matting_fail));
    }

    @Override
    public void onMattingBackgroundsLoaded(List list) {
        if (mattingFragment != null) {
            mattingFragment.addBgItems(list);
        }
    }

    @Override
    public void onTypefacesLoaded(List list) {
        if (text2Fragment != null) {
            text2Fragment.addTypefaces(list);
        }
    }

    @Override
    public void onBitmapSaved(Bitmap bitmap, String path, boolean uploadBmp) {
        // uploadBmp true sends the saved file to the presenter with the user id, target and
        // version; the saves started in this class pass false and take the other branch.
        if (uploadBmp) {
            File editBmpFile = new File(path);
            String userId = AppSettings.getInstance().getUserId();
            HashMap<String, String> params = new HashMap<>();
            params.put("member_id", userId);
            params.put("target", "a_tpbjds");
            params.put("current_version", appVersion);
            getPresenter().uploadImage(params, editBmpFile);
        } else {
            ToastUtil.s("水印模板保存成功");
            // Resets the expire time to 0, posts event 26 with the saved path, stores the working
            // bitmap as Base64 under LOGO_String and closes the screen. The stored image is taken
            // from editBitmap, not from the bitmap argument.
            AppSettings.getInstance().setExpireTime(0L);
            EventMessage eventMessage = new EventMessage(26);
            eventMessage.setImagePath(path);
            EventBus.getDefault().post(eventMessage);
            SPUtils.put("LOGO_String", bitmapToBase64(editBitmap));
            finish();
        }
    }
}
