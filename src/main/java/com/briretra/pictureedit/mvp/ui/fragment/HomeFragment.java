/*
 * Builds the picture editor's home screen, which has an auto-playing banner, a paged grid of edit
 * shortcuts and four fixed entry tiles, and routes each tap to an album, camera, cover, file
 * browser, web or login screen. init fills the shortcut list and splits it into ViewPager pages of
 * eight with a dot indicator. It then sets up the banner and asks the presenter for the account
 * status of a stored user. Storage-gated entries share one flow through AppSettings'
 * permission-once flag: an in-app permission request the first time, then a dialog that opens
 * system settings. Banner data is appended later through addBanners, and an account status of "02"
 * signs the user out and shows the deletion time.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.base.fragment.BaseLazyFragment;
import com.briretra.baseproject.bean.BannerInfo;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.AppUtil;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.TimeUtils;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.utils.permission.PermissionHelper;
import com.briretra.baseproject.widgets.OvalIndicator;
import com.briretra.baseproject.widgets.decoration.EvenItemDecoration;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.BannerItem;
import com.briretra.pictureedit.bean.HomeEditType;
import com.briretra.pictureedit.mvp.ui.activity.AlbumActivity;
import com.briretra.pictureedit.mvp.ui.activity.CoverSerActivity;
import com.briretra.pictureedit.mvp.ui.activity.LoginActivity;
import com.briretra.pictureedit.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.pictureedit.mvp.ui.activity.TakePhotoActivity;
import com.briretra.pictureedit.mvp.ui.activity.WebViewActivity;
import com.briretra.pictureedit.mvp.ui.adapter.EditTypeAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.GuidePageAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.HomeBannerAdapter;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.transformer.ScaleInTransformer;

import analytics.EventTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import contract.UnregisterPresenter;
import contract.UnregisterView;

import app.editor.AccountPresenter;

import app.dialog.ToastDialog;

import filepicker.FilePickerBuilder;

/**
 * Registered on the menu ViewPager in setupMenuPages, so page changes reach onPageSelected and
 * move the dot indicator.
 */
public class HomeFragment extends BaseLazyFragment<UnregisterView, UnregisterPresenter> implements UnregisterView, ViewPager.OnPageChangeListener {

    @BindView(R.id.home_banner)
    Banner mBanner;
    @BindView(R.id.home_edit_layout)
    LinearLayout mPicEditLayout;
    @BindView(R.id.home_spot_layout)
    LinearLayout mPicSpotLayout;
    @BindView(R.id.home_list_layout)
    LinearLayout mPicListLayout;
    @BindView(R.id.home_menu_layout)
    ViewPager mMenuViewPager;

    @BindView(R.id.home_menu_point)
    LinearLayout mPointLayout;
    @BindView(R.id.home_ai_watermark)
    ImageView mAiWatermark;
    @BindView(R.id.home_ai_watermark_layout)
    LinearLayout mAiWatermarkLayout;

    /**
     * The same list object is handed to HomeBannerAdapter, so appending to it and notifying
     * updates the banner, and banner click positions index straight into it.
     */
    private List bannerItems;//轮播item集合
    private HomeBannerAdapter bannerAdapter;

    /**
     * With the 4-column grid set in setupMenuGrid, a page of 8 holds at most two rows.
     */
    private final int pageSize = 8;//每页最大item个数
    private AskDialog storageDialog;
    private ToastDialog accountDeletedDialog;
    /**
     * One RecyclerView per menu page, filled in setupMenuPages and handed to GuidePageAdapter in
     * page order.
     */
    private List menuPages;
    private final int requestCode = 1001;
    private List editTypes;
    /**
     * Derived from the size of editTypes in setupMenuPages; it sizes pointViews and bounds the
     * loop in onPageSelected.
     */
    private int pageCount = 0;
    /**
     * Only allocated by setupPointIndicator, which runs only when there are two or more pages;
     * entry i is the dot for page i.
     */
    private ImageView[] pointViews;//分页的圆点指示器
    private boolean loadOnStart = true;
    private String appVersion = AppUtil.getAppVersionName();
    /**
     * Chooses which shortcut set initEditTypes builds; being true here, the six-item set is used.
     */
    private boolean useNewMenu = true;//是否使用新样式的主页菜单

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int msgWhat = msg.what;
            boolean relust = false;
            return relust;
        }
    });

    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        initEditTypes();
        bannerItems = new ArrayList();
        setupBanner();
        requestUserInfo();
    }

    @Override
    public UnregisterPresenter createPresenter() {
        return new AccountPresenter(mContext);
    }

    @Override
    public UnregisterView createView() {
        return this;
    }

    @Override
    protected void lazyLoad() {

    }

    private void setupMenuPages() {
        menuPages = new ArrayList();
        // Ceiling division: 6 items give 0 full pages plus 1 for the remainder, so 1 page; 16 give
        // exactly 2; 17 give 3.
        pageCount = (editTypes.size() / pageSize);
        if (editTypes.size() % pageSize != 0) pageCount++;
        // One params object is shared by every page so each RecyclerView fills the ViewPager.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutParams(params);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            menuPages.add(recyclerView);
            // The loop index is the page number that setupMenuGrid uses to pick its slice of
            // editTypes.
            setupMenuGrid(recyclerView, i);
        }
        GuidePageAdapter mGuidePageAdapter = new GuidePageAdapter(menuPages);
        mMenuViewPager.setAdapter(mGuidePageAdapter);
        mMenuViewPager.addOnPageChangeListener(this);
        // With the six or seven shortcuts built here, pageCount is 1, so the dots are hidden and
        // pointViews stays unallocated.
        if (pageCount > 1) {
            setupPointIndicator();
        } else {
            mPointLayout.setVisibility(View.GONE);
        }
    }

    private void onBannerClick(Object data, int position) {
        // The banner position is used directly as an index into bannerItems, and a null entry is
        // skipped without action.
        BannerItem item = (BannerItem) bannerItems.get(position);
        if (item != null) handleBannerInfo(item.getBannerInfo());
    }

    public static HomeFragment newInstance() {
        return new HomeFragment(

        );
    }

    private void openFileBrowser() {
        // Multi-select picker rooted at the app's local path, without camera, limited to the
        // listed extensions and files up to 500 × 1024 × 1024 = 524,288,000 bytes.
        new FilePickerBuilder().fromFragment(this)
                .rootPath(FilePathManager.getAppLocalPath())
                .showCamera(false)
                .multiSelect(true)
                .maxFileSize(500L * 1024 * 1024)
                .allowedTypes(new String[]{"jpg", "jpeg", "gif", "png", "bmp", "txt", "doc", "docx"})
                .start();
    }

    private void showAccountDeletedDialog(long time) {
        // Built only on the first call and then cached, so later calls re-show the message
        // formatted with the first time passed in, until dismissDialogs clears the field.
        if (accountDeletedDialog == null) {
            // The millisecond time is formatted with the pattern from other_format_del_time, and
            // the result is inserted into the other_account_deled_time text.
            String delTime = TimeUtils.millis2String(time, new SimpleDateFormat(mContext.getString(R.string.other_format_del_time)));
            String dialogTitleContent = getString(R.string.other_account_deled_time, delTime);
            accountDeletedDialog = new ToastDialog.ToastBuilder(getActivity()).setTitle(getString(R.string.dialog_btn_unregister))
                    .setMessage(dialogTitleContent).build();
        }
        accountDeletedDialog.show();
    }

    private void showStoragePermissionDialog() {
        // Created lazily once and reused; dismissDialogs drops it so the next call builds a new
        // one.
        if (storageDialog == null) {
            storageDialog = new AskDialog.Builder(getActivity()).setTitle("提示")
                    .setContent(getString(R.string.per_title_storage_toast) + "，需要开启存储权限").setRightText("去开启")
                    .build();
            storageDialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
                @Override
                public void onClickSure() {
                    Intent intent = new Intent();
                    // Confirming opens the system app-details page for this package, where storage
                    // can be granted by hand; cancelling only closes the dialog.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    startActivity(intent);
                }

                @Override
                public void onClickCancel() {

                }
            });
        }
        storageDialog.show();
    }

    /**
     * function and tag are passed on to AlbumActivity; a tag of -1 selects start without a home
     * type, e.g. (1, -1) calls start(mContext, 1) while (1, 6) calls startWithHomeType(mContext,
     * 1, 6).
     */
    private void openAlbum(int function, int tag) {
        if (PermissionHelper.isHasStoragePer(mContext)) {
            // Granting resets the flag, so if storage is later revoked the user again gets the
            // in-app request before being sent to settings.
            AppSettings.getInstance().setPermissionOnce(false);
            if (tag != -1) {
                AlbumActivity.Companion.startWithHomeType(mContext, function, tag);
            } else {
                AlbumActivity.Companion.start(mContext, function);
            }
        } else if (AppSettings.getInstance().isPermissionOnce()) {
            showStoragePermissionDialog();
        } else {
            // First miss: show the in-app request with 3 and set the flag so the next miss goes to
            // the settings dialog.
            PermissionDialogActivity.startDialog(mContext, getString(R.string.per_title_storage),
                    getString(R.string.per_title_storage_toast), 3);
            AppSettings.getInstance().setPermissionOnce(true);
        }
    }

    private void requestUserInfo() {
        // No request is made without a stored User; the version sent is the name read once when
        // the fragment was created.
        User user = AppSettings.getInstance().getUser();
        if (user != null) {
            HashMap params = new HashMap();
            params.put("member_id", user.getId());
            params.put("target", "a_tpbjds");
            params.put("current_version", appVersion);
            getPresenter().fetchAccountStatus(params);
        }
    }

    @Override
    public void onFetchError(String res) {

    }

    @Override
    public void onAccountStatusChanged(String status, String timestamp) {
        // Only the "02" status acts; any other value is ignored. The timestamp is parsed and
        // multiplied by 1000, e.g. "1500" becomes 1500000 ms; text that is not a number makes
        // parseLong throw before any sign-out step runs.
        if (status.equals("02")) {
            long delTime = Long.parseLong(timestamp) * 1000;
            // Sign-out order: clear the login flag, broadcast EventMessage 14 on the default
            // EventBus, end the analytics profile, then show the dialog.
            AppSettings.getInstance().setUserLogin(false);
            EventBus.getDefault().post(new EventMessage(14));
            MobclickAgent.onProfileSignOff();
            showAccountDeletedDialog(delTime);
        }
    }

    private void handleBannerInfo(BannerInfo bannerInfo) {
        // Type 0 picks an in-app action by tag: only "coin" and "traffic" do anything, and only
        // for a logged-out user, who is sent to login; "vip", "help" and unknown tags do nothing.
        // Type 1 opens the web view with gourl and name, and other types are ignored.
        int type = bannerInfo.getType();
        String tag = bannerInfo.getTag();
        if (type == 0) {
            switch (tag) {
                case "vip":
                    break;
                case "coin":
                    if (!AppSettings.getInstance().isUserLogin())
                        gotoActivity(LoginActivity.class);
                    break;
                case "traffic":
                    if (AppSettings.getInstance().isUserLogin()) {
                        LogUtil.e("");
                    } else {
                        gotoActivity(LoginActivity.class);
                    }
                    break;
                case "help":
                    break;
            }
        } else if (type == 1) {
            WebViewActivity.startWithUrlAndContent(mContext, bannerInfo.getGourl(), bannerInfo.getName());
        }
    }

    /**
     * 设置菜单表格
     *
     * @param recyclerView 内容承载容器
     * @param page         菜单页码，第一页从0开始
     */
    private void setupMenuGrid(RecyclerView recyclerView, int page) {
        //根据页码生成需要显示的菜单
        List items = new ArrayList();
        // Page slice: page 0 covers indices 0–7 and page 1 covers 8–15; indices past the end of
        // editTypes are skipped, so the last page may be short.
        int endIndex = (page + 1) * pageSize;
        int startIndex = endIndex - pageSize;
        for (int i = startIndex; i < endIndex; i++) {
            if (i < editTypes.size() && i >= 0) items.add((HomeEditType) editTypes.get(i));
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int itemWidth = DisplayUtil.dip2px(mContext, 62);
        // Gap per side: the screen width minus 10 dp margins on both sides and four 62 dp items,
        // split into 8 half-gaps. For example, at 1080 px and density 3: (1080 − 60 − 744) / 8 =
        // 34 px with integer division.
        itemWidth = (screenWidth - DisplayUtil.dip2px(mContext, 10) * 2 - itemWidth * 4) / (4 * 2);
        recyclerView.addItemDecoration(new EvenItemDecoration(itemWidth, 4));
        recyclerView.setLayoutManager(gridLayoutManager);
        BaseQuickAdapter<HomeEditType, BaseViewHolder> editTypeAdapter = new EditTypeAdapter(items);
        editTypeAdapter.openLoadAnimation(AnimUtils.getInstance().adapterAnim());
        recyclerView.setAdapter(editTypeAdapter);
        editTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A true result means a repeated tap on the same view id, which is dropped.
                if (AntiShake.check(view.getId())) return;
                // items is this page's own slice, so the adapter position indexes it directly
                // rather than editTypes.
                HomeEditType item = (HomeEditType) items.get(position);
                int tag = item.getType();
                EventTracker.track(mContext, "event_main_home", "首页_快捷入口_" + item.getName());
                // Dispatches on the type number given as the third HomeEditType argument in
                // initEditTypes; a type without a case does nothing.
                switch (tag) {
                    case 1://封面
                    {
                        // Same permission-once flow as openAlbum, but it leads to CoverSerActivity
                        // instead of the album.
                        if (PermissionHelper.isHasStoragePer(mContext)) {
                            CoverSerActivity.Companion.start(mContext);
                        } else if (AppSettings.getInstance().isPermissionOnce()) {
                            showStoragePermissionDialog();
                        } else {
                            PermissionDialogActivity.startDialog(mContext, getString(R.string.per_title_storage),
                                    getString(R.string.per_title_storage_toast), 3);
                            AppSettings.getInstance().setPermissionOnce(true);
                        }
                    }
                    break;

                    case 2://拍照
                    {
                        // Requires login first, then both storage and CAMERA; a miss shows the
                        // request with 5 and leaves permissionOnce unchanged, so this entry never
                        // falls back to the settings dialog.
                        if (AppSettings.getInstance().isUserLogin()) {
                            if (PermissionHelper.isHasStoragePer(mContext) && PermissionHelper.checkPermission(mContext, Manifest.permission.CAMERA)) {
                                TakePhotoActivity.start(mContext);
                            } else {
                                PermissionDialogActivity.startDialog(mContext, getString(R.string.per_title_storage),
                                        getString(R.string.per_title_storage_toast), 5);
                            }
                        } else {
                            ToastUtil.s(getString(R.string.toast_must_login));
                            gotoActivity(LoginActivity.class);
                        }
                    }
                    break;

                    case 3://涂鸦
                    {
                        openAlbum(1, 6);
                    }
                    break;

                    case 4://拼图
                    {
                        openAlbum(2, -1);
                    }
                    break;
                    case 5://特效
                    {
                        openAlbum(1, 1);
                    }
                    break;
                    case 6://抠图
                    {
                        openAlbum(1, 7);
                    }
                    break;

                    case 7://识图
                    {
                        // Recognition needs a logged-in user before the album opens with function
                        // 4; otherwise it toasts and goes to login.
                        if (AppSettings.getInstance().isUserLogin()) {
                            openAlbum(4, -1);
                        } else {
                            ToastUtil.s(getString(R.string.toast_must_login));
                            gotoActivity(LoginActivity.class);
                        }
                    }
                    break;

                    case 8://切分
                    {
                        openAlbum(5, -1);
                    }
                    break;
                    case 9://文字去水印
                    {
                        openAlbum(1, 15);
                    }
                    break;
                    case 10://裁剪
                    {
                        openAlbum(1, 2);
                    }
                    break;
                    case 11://调整
                    {
                        openAlbum(1, 5);
                    }
                    break;
                    case 12://贴纸
                    {
                        openAlbum(1, 3);
                    }
                    break;

                }
            }
        });
    }

    private void setupBanner() {
        // The start position is set only for more than one item; init calls this with an empty
        // list, so it is skipped there.
        if (bannerItems.size() > 1) {
            mBanner.setStartPosition(1);
        }
        bannerAdapter = new HomeBannerAdapter(mContext, bannerItems);
        // Loop time 10000 with scale-in page transitions; start begins autoplay, which onResume
        // and onPause later restart and stop.
        mBanner.setAdapter(bannerAdapter)
                .setIndicator(new OvalIndicator(mContext))
                .setPageTransformer(new ScaleInTransformer())
                .setLoopTime(10000)
                .start();
        // The click position is forwarded and later used as an index into bannerItems.
        mBanner.setOnBannerListener((data, position) -> onBannerClick(data, position));
    }

    private void initEditTypes() {
        editTypes = new ArrayList<>();
        // Each entry holds a display name, an icon and the type number that the grid click switch
        // dispatches on; list order is grid order.
        if (useNewMenu) {
            //文字去水印
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_rw), R.drawable.icon_tag_rw, 9, 2));
            //裁剪
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_crop), R.drawable.icon_tag_split, 10));
            //调整
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_adjust), R.drawable.icon_tag_cover, 11));
            //贴纸
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_sticker), R.drawable.icon_tag_mosaic, 12));
            //涂鸦
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_graffiti), R.drawable.icon_tag_graffiti, 3));
            //扣图
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_matting), R.drawable.icon_tag_matting, 6));
        } else {
            //文字去水印
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_rw), R.drawable.icon_tag_rw, 9, 2));
            //封面
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_cover), R.drawable.icon_tag_cover, 1));
            //涂鸦
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_graffiti), R.drawable.icon_tag_graffiti, 3));
            //拼图
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_puzzle), R.drawable.icon_tag_puzzle, 4));
            //特效
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_effects), R.drawable.icon_tag_effects, 5));
            //扣图
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_matting), R.drawable.icon_tag_matting, 6));
            //切分
            editTypes.add(new HomeEditType(getString(R.string.main_home_tag_split), R.drawable.icon_tag_split, 8));
        }
        // Loads the animated GIF shown in the watermark tile.
        MyImageLoader.loadGif(R.drawable.icon_clear_watermark_ex, mAiWatermark);
        // Must come after the list is filled, because pageCount and every page slice derive from
        // editTypes.
        setupMenuPages();
        // post defers this until after layout; read earlier, the width and height would still be
        // 0.
        mAiWatermark.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("w=" + mAiWatermark.getWidth() + ",h=" + mAiWatermark.getHeight());
            }
        });
    }

    private void setupPointIndicator() {
        pointViews = new ImageView[pageCount];
        // Clears old dots so a repeated call does not append a second set.
        if (mPointLayout != null && mPointLayout.getChildCount() > 0) {
            mPointLayout.removeAllViews();
        }
        for (int i = 0; i < pageCount; i++) {
            ImageView view = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 6), DisplayUtil.dip2px(mContext, 6));
            // Each dot is 6×6 dp with 10 dp horizontal padding; the first starts enabled, and the
            // others are disabled with a 6 dp left gap.
            if (i == 0) {
                view.setBackgroundResource(R.drawable.shape_bg_menu_point_enabel);
            } else {
                layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 6);
                view.setBackgroundResource(R.drawable.shape_bg_menu_point_disable);
            }
            view.setLayoutParams(layoutParams);
            view.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
            pointViews[i] = view;
            mPointLayout.addView(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //绘制底部指示点
        for (int i = 0; i < pageCount; i++) {
            // Sets the selected page's dot enabled and every other dot disabled.
            pointViews[position].setBackgroundResource(R.drawable.shape_bg_menu_point_enabel);
            if (position != i) {
                pointViews[i].setBackgroundResource(R.drawable.shape_bg_menu_point_disable);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Null check because the bound views may be absent; resumes banner autoplay when the
        // screen is visible again.
        if (mBanner != null) mBanner.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner autoplay while the fragment is paused.
        if (mBanner != null) mBanner.stop();
    }

    @OnClick({R.id.home_edit_layout, R.id.home_spot_layout, R.id.home_list_layout,
            R.id.home_ai_watermark_layout})
    public void onViewClicked(View view) {
        // Same repeated-tap guard as the shortcut grid.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.home_edit_layout://图片编辑
                // Plain edit opens the album with function 1 and no home type.
                openAlbum(1, -1);
                EventTracker.track(mContext, "event_main_home", "首页_图片编辑");
                break;

            case R.id.home_ai_watermark_layout://抹除水印
                // Uses the same (1, 15) as the text-watermark shortcut in the grid.
                openAlbum(1, 15);
                break;
            case R.id.home_spot_layout://图片识别
                // Login is required, and the event is tracked in both branches.
                if (AppSettings.getInstance().isUserLogin()) {
                    openAlbum(4, -1);
                } else {
                    ToastUtil.s(getString(R.string.toast_must_login));
                    gotoActivity(LoginActivity.class);
                }
                EventTracker.track(mContext, "event_main_home", "首页_图片识别");
                break;
            case R.id.home_list_layout://作品管理
                // Same permission-once flow as openAlbum, leading to the file browser instead.
                if (PermissionHelper.isHasStoragePer(mContext)) {
                    openFileBrowser();
                } else if (AppSettings.getInstance().isPermissionOnce()) {
                    showStoragePermissionDialog();
                } else {
                    PermissionDialogActivity.startDialog(mContext, getString(R.string.per_title_storage),
                            getString(R.string.per_title_storage_toast), 3);
                    AppSettings.getInstance().setPermissionOnce(true);
                }
                EventTracker.track(mContext, "event_main_home", "首页_作品管理");
                break;
        }
    }

    public void dismissDialogs() {
        if (accountDeletedDialog != null) {
            // toNull is called and then the reference is dropped, so the next show builds a new
            // dialog; also called from onDestroy.
            accountDeletedDialog.toNull();
            accountDeletedDialog = null;
        }
        if (storageDialog != null) {
            storageDialog.toNull();
            storageDialog = null;
        }
    }

    public void addBanners(List data) {
        // Appends and never replaces. Data passed before init has created bannerAdapter is
        // dropped, and elements must be BannerInfo or the loop's cast fails.
        if (bannerAdapter != null) {
            for (BannerInfo bi : (List<BannerInfo>) data) {
                bannerItems.add(new BannerItem(bi));
            }
            bannerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs are released before the fragment's own teardown.
        dismissDialogs();
        super.onDestroy();
    }

    /**
     * The delete and loading callbacks of UnregisterView have empty bodies here.
     */
    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onDeleteError(String res) {

    }

    @Override
    public void showLoadingDialog(String hint) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindUntilEvent(FragmentEvent.PAUSE);
    }
}
