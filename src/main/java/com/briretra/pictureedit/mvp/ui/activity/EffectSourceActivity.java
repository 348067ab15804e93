/*
 * Shows a vertical list of effect sources in which every row opens SourceDetailActivity. initDatas
 * styles the top bar and status bar, attaches an EffectSourceAdapter built on effectSourceList,
 * and then adds three default SourceInfo entries to that list. A StubPresenter is created, but the
 * SourceView callbacks and loading hooks have empty bodies, so the rows come only from
 * addSampleData.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.adapter.EffectSourceAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import contract.PresenterBase;
import contract.SourceView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.editor.StubPresenter;

import io.reactivex.ObservableTransformer;

public final class EffectSourceActivity extends MvpBaseActivity<SourceView, PresenterBase> implements SourceView, View.OnClickListener {
    /**
     * Shared launcher whose start(context) opens this screen with a plain Intent.
     */
    public static final EffectSourceLauncher Companion = new EffectSourceLauncher();



    private EffectSourceAdapter effectSourceAdapter;
    /**
     * Passed to the adapter at construction; addSampleData is the only code here that adds to it.
     */
    private List effectSourceList = new ArrayList<>();

    /**
     * Views found by id, keyed by the boxed id and filled lazily by getCachedView.
     */
    public Map viewCache;

    public EffectSourceActivity() {
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Attaches a vertical LinearLayoutManager and the adapter. The item click lambda ignores
     * adapter, view and position, so each row calls SourceDetailActivity.launcher.start with this
     * activity as the context.
     */
    private final void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ((RecyclerView) getCachedView(R.id.mEffectSourceList)).setLayoutManager(linearLayoutManager);
        effectSourceAdapter = new EffectSourceAdapter(effectSourceList);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.mEffectSourceList);
        EffectSourceAdapter effectSourceAdapter = this.effectSourceAdapter;
        recyclerView.setAdapter(effectSourceAdapter);
        EffectSourceAdapter effectSourceAdapter2 = this.effectSourceAdapter;
        effectSourceAdapter2.setOnItemClickListener((adapter, view, position) -> SourceDetailActivity.launcher.start(this));
    }


    private final void initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_bg_0D0D0D)
            .init();
    }


    /**
     * Gives the same dark bar and white title as the cover screen, with refresh and load more
     * turned off. Unlike that screen, it sets no over-scroll behaviour and no no-data toast.
     */
    private final void initTopBar() {
        isOpenBar = false;
        ((ImageView) getCachedView(R.id.mBackView)).setVisibility(View.VISIBLE);
        getCachedView(R.id.mTopLine).setVisibility(View.GONE);
        ((ImageView) getCachedView(R.id.mBackView)).setImageResource(R.drawable.icon_back_white);

        ((RelativeLayout) getCachedView(R.id.mTopBarLayout)).setBackgroundColor(ContextCompat.getColor(this, R.color.color_bg_0D0D0D));
        ((TextView) getCachedView(R.id.mTopTitle)).setText(getString(R.string.effect_source_title));
        ((TextView) getCachedView(R.id.mTopTitle)).setTextColor(Color.WHITE);

        ((SmartRefreshLayout) getCachedView(R.id.mSmartRefreshLayout)).setEnableRefresh(false);
        ((SmartRefreshLayout) getCachedView(R.id.mSmartRefreshLayout)).setEnableLoadMore(false);
        ((ImageView) getCachedView(R.id.mBackView)).setOnClickListener(this);
    }

    /**
     * Runs after initRecyclerView, so the three default entries go into the list the adapter was
     * built on after it is attached; no notifyDataSetChanged follows.
     */
    private final void addSampleData() {
        effectSourceList.add(new SourceInfo());
        effectSourceList.add(new SourceInfo());
        effectSourceList.add(new SourceInfo());
    }

    @Override
    public PresenterBase createPresenter() {
        // The StubPresenter receives this view, but no method here calls getPresenter.
        return new StubPresenter(this);
    }

    @Override
    public SourceView createView() {
        return this;
    }

    /**
     * Both list callbacks leave effectSourceList untouched, so loaded data never reaches the rows.
     */
    @Override
    public void showList(List list) {
    }

    @Override
    public void onDataLoaded(List list) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_effect_source;
    }

    @Override
    public void initDatas() {
        initTopBar();
        initImmersionBar();
        initRecyclerView();
        addSampleData();
    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void showLoadingDialog(String loadingTips) {

    }

    @Override
    public ObservableTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    public static final class EffectSourceLauncher {
        private EffectSourceLauncher() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, EffectSourceActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are debounced per view id. A null view gives a null key, and only the back
        // arrow's id closes the screen.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (AntiShake.check(valueOf)) {
            return;
        }
        if (valueOf != null && valueOf.intValue() == R.id.mBackView) {
            finish();
        }
    }

    /**
     * Works like CoverSerActivity.getCachedView: the id is autoboxed as the key and found views
     * are stored. A missing id is looked up again on each call and returns null.
     */
    public View getCachedView(final int id) {
        Map map = this.viewCache;
        View view = (View) map.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                map.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }
}
