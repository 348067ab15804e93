/*
 * Shows a two-column grid of cover templates and opens the cover editor for the one tapped.
 * initDatas registers for EventBus messages, styles the bars, builds the grid and sends a
 * parameter map to the CoverPresenter. The showCovers and showLocalCovers callbacks fill
 * sourceList, which was passed to the SourceAdapter, with a placeholder item followed by the
 * results. A type 16 EventBus message reloads the list, onResume clears each item's click flag,
 * and onDestroy unregisters and stops the adapter's downloads.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.Arith;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.LoadStatusLayout;
import com.briretra.baseproject.widgets.decoration.EvenItemDecoration;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.adapter.SourceAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import analytics.EventTracker;

import config.AppVersionInfo;

import contract.CoverSerPresenter;
import contract.CoverSerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.editor.CoverPresenter;

import io.reactivex.ObservableTransformer;

public final class CoverSerActivity extends MvpBaseActivity<CoverSerView, CoverSerPresenter> implements CoverSerView, OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * Shared launcher whose start(context) opens this screen with a plain Intent.
     */
    public static final CoverSerLauncher Companion = new CoverSerLauncher();

    private SourceAdapter sourceAdapter;
    /**
     * Backing list for the grid, handed to SourceAdapter when the adapter is built; after
     * showCovers, index 0 holds the placeholder and result k sits at index k+1.
     */
    private List sourceList = new ArrayList<>();
    private int page = 1;
    private int pageSize = 20;

    /**
     * Views found by id, keyed by the boxed id and filled lazily by getCachedView.
     */
    public Map viewCache;

    public CoverSerActivity() {
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Sizes grid cells from the screen width: two columns with three 8dp gaps, and the height is
     * the 100dp default scaled by the ratio Arith.div gives for cell width over the 168dp default.
     * At 3 px per dp on a 1080 px screen, the gap is 24 px and the width is (1080 - 72) / 2 = 504
     * px, the same as 168dp, so a ratio of 1.0 keeps the height at 300 px.
     */
    private final void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        int screenWidth = DisplayUtil.getScreenWidth(this);
        int dip2px = DisplayUtil.dip2px(this, 8.0F);
        int dip2px2 = DisplayUtil.dip2px(this, 168.0F);
        int dip2px3 = DisplayUtil.dip2px(this, 100.0F);
        int div = (screenWidth - dip2px * 3) / 2;
        int intValue = (int) ((float) dip2px3 * (float) Arith.div(div, dip2px2, 2));
        // Scale the default 168x100 cell to half the screen width, keeping the default if that yields 0
        if (div != 0 && intValue != 0) {
            dip2px2 = div;
            dip2px3 = intValue;
        }
        // From here dip2px is half the gap. It becomes the refresh layout's side margins and is
        // passed to EvenItemDecoration together with twice its value and the span count of 2.
        dip2px /= 2;
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        int i2 = dip2px;
        layoutParams.leftMargin = i2;
        layoutParams.rightMargin = i2;
        // Both dimensions are MATCH_PARENT, so the refresh layout fills the space below line_1
        // inside the RelativeLayout.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.line_1);
        ((SmartRefreshLayout) getCachedView(R.id.mSmartRefreshLayout)).setLayoutParams(layoutParams);
        ((RecyclerView) getCachedView(R.id.mCoverList)).addItemDecoration(new EvenItemDecoration(i2, i2 * 2, gridLayoutManager.getSpanCount()));
        ((RecyclerView) getCachedView(R.id.mCoverList)).setLayoutManager(gridLayoutManager);
        sourceAdapter = new SourceAdapter(sourceList, dip2px2, dip2px3);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.mCoverList);
        SourceAdapter sourceAdapter = this.sourceAdapter;
        recyclerView.setAdapter(sourceAdapter);
        SourceAdapter sourceAdapter2 = this.sourceAdapter;
        sourceAdapter2.setListener(new SourceAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                SourceAdapter access$getSourceAdapter = CoverSerActivity.getSourceAdapter(CoverSerActivity.this);
                // A true result from AntiShake.check, keyed on the adapter instance, drops the
                // tap.
                if (AntiShake.check(access$getSourceAdapter)) {
                    return;
                }
                // The whole current list, placeholder included, is saved through setFavoriteList
                // before the editor opens.
                AppSettings.getInstance().setFavoriteList(CoverSerActivity.getSourceList(CoverSerActivity.this));
                // The adapter position indexes sourceList directly, so after a load position 0 is
                // the placeholder whose local path is cover_create.
                SourceInfo sourceInfo = (SourceInfo) CoverSerActivity.getSourceList(CoverSerActivity.this).get(i);
                CoverEditActivity.Companion companion = CoverEditActivity.Companion;
                CoverSerActivity coverSerActivity = CoverSerActivity.this;
                String localPath = sourceInfo.getLocalPath();
                companion.start(coverSerActivity, localPath);
                EventTracker.track(CoverSerActivity.this, "event_video_cover_list",
                        "\u89c6\u9891\u5c01\u9762_\u9009\u62e9\u6a21\u7248_\u65b0\u5efa\u6a21\u7248");
            }
        });
    }

    /**
     * Static accessors that let the anonymous item listener reach this activity's fields.
     */
    public static final List getSourceList(CoverSerActivity coverSerActivity) {
        return coverSerActivity.sourceList;
    }

    public static final SourceAdapter getSourceAdapter(CoverSerActivity coverSerActivity) {
        return coverSerActivity.sourceAdapter;
    }


    private final void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_bg_0D0D0D)
                .init();
    }

    /**
     * Styles the top bar dark with a white back arrow and title, and turns off pull refresh and
     * load more. An over-scroll bounce stays on, with a drag rate of 0.2 and a 500 ms rebound. The
     * back arrow routes to onClick.
     */
    private final void initTopBar() {
        isOpenBar = false;
        ((ImageView) getCachedView(R.id.mBackView)).setVisibility(View.VISIBLE);
        getCachedView(R.id.mTopLine).setVisibility(View.GONE);
        ((ImageView) getCachedView(R.id.mBackView)).setImageResource(R.drawable.icon_back_white);
        ((TextView) getCachedView(R.id.mTopTitle)).setText(getString(R.string.cover_title));
        ((TextView) getCachedView(R.id.mTopTitle)).setTextColor(Color.WHITE);
        ((RelativeLayout) getCachedView(R.id.mTopBarLayout)).setBackgroundColor(ContextCompat.getColor(this, R.color.color_bg_0D0D0D));
        ((LoadStatusLayout) getCachedView(R.id.mLoadStatusLayout)).setNoDataToast(getString(R.string.toast_cover_no_data));
        ((SmartRefreshLayout) getCachedView(R.id.mSmartRefreshLayout)).setEnableRefresh(false);
        ((SmartRefreshLayout) getCachedView(R.id.mSmartRefreshLayout)).setEnableLoadMore(false);
        ((SmartRefreshLayout) getCachedView(R.id.mSmartRefreshLayout)).setEnableOverScrollDrag(true);
        ((SmartRefreshLayout) getCachedView(R.id.mSmartRefreshLayout)).setReboundDuration(500);
        ((SmartRefreshLayout) getCachedView(R.id.mSmartRefreshLayout)).setDragRate(0.2F);
        ((ImageView) getCachedView(R.id.mBackView)).setOnClickListener(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * Builds the request map, including the app's current version name, and hands it to the
     * presenter.
     */
    private final void loadCovers() {
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("type_id", "1");
        hashMap.put("target", "a_tpbjds");
        hashMap.put("current_version", AppVersionInfo.INSTANCE.getVersionName());
        getPresenter().loadCoverList(hashMap);
    }

    @Override
    public CoverSerPresenter createPresenter() {
        return new CoverPresenter(this);
    }

    @Override
    public CoverSerView createView() {
        return this;
    }

    @Override
    public void showCovers(List sourceInfoList) {
        // On null or empty results only the status layout changes (status 1), so any earlier items
        // stay in the list.
        if (sourceInfoList == null || sourceInfoList.isEmpty()) {
            ((LoadStatusLayout) getCachedView(R.id.mLoadStatusLayout)).setLayoutStatus(1);
        } else {
            // Each call replaces the list with a placeholder and the new items.
            sourceList.clear();
            // Placeholder entry kept at index 0, identified by its local path cover_create.
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setLocalPath("cover_create");
            sourceList.add(sourceInfo);
            sourceList.addAll((Collection) sourceInfoList);
            SourceAdapter sourceAdapter = this.sourceAdapter;
            sourceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLocalCovers(List sourceInfoList) {
        // Unlike showCovers, this neither clears sourceList nor checks for empty input, so each
        // call appends another placeholder plus the items.
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setLocalPath("cover_create");
        sourceList.add(sourceInfo);
        sourceList.addAll((Collection) sourceInfoList);
        SourceAdapter sourceAdapter2 = this.sourceAdapter;
        sourceAdapter2.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onClick(View view) {
        // Clicks are debounced per view id. A null view gives a null key, which is passed to
        // AntiShake.check unchanged.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (AntiShake.check(valueOf)) {
            return;
        }
        if (valueOf != null && valueOf.intValue() == R.id.mBackView) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(EventMessage eventMessage) {
        // Event type 16 triggers a fresh load, whose results replace the list in showCovers.
        if (eventMessage.getEventType() == 16) {
            this.loadCovers();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps a late type 16 message from starting a load during teardown;
        // the adapter is then told to stop its downloads.
        unregisterEventBus(this);
        SourceAdapter sourceAdapter = this.sourceAdapter;
        sourceAdapter.stopDownload();
        super.onDestroy();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_cover_ser;
    }

    @Override
    public void initDatas() {
        // initRecyclerView must create sourceAdapter before loadCovers runs, because the show
        // callbacks call notifyDataSetChanged on it.
        registerEventBus(this);
        initTopBar();
        initImmersionBar();
        initRecyclerView();
        loadCovers();
    }

    @Override
    public void hideLoadingDialog() {
        ((LoadStatusLayout) getCachedView(R.id.mLoadStatusLayout)).setVisibility(View.GONE);
    }

    /**
     * The loadingTips text is ignored.
     */
    @Override
    public void showLoadingDialog(String loadingTips) {
        ((LoadStatusLayout) getCachedView(R.id.mLoadStatusLayout)).setLayoutStatus(3);
    }

    @Override
    public ObservableTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    public static final class CoverSerLauncher {
        private CoverSerLauncher() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, CoverSerActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears every item's click flag on each return to this screen, such as coming back from
        // the editor, then redraws all rows.
        if (sourceList != null && sourceList.size() > 0) {
            int size = sourceList.size();
            for (int i = 0; i < size; i++) {
                ((SourceInfo) sourceList.get(i)).setClick(false);
            }
            SourceAdapter sourceAdapter2 = this.sourceAdapter;
            sourceAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Calls findViewById for an id only until a view is found. Misses are not cached, so a missing
     * id is searched again on every call and returns null.
     */
    public View getCachedView(int i) {
        Map map = this.viewCache;
        View view = (View) map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
