/*
 * Runs a full-screen onboarding pager of three images with a row of dot indicators, then leaves
 * for MainActivity. onCreate builds the pages in setupViewPager and then one dot per page in
 * addIndicators. onPageSelected moves the lit dot and shows the open button only on the last page.
 * MainActivity opens, and this screen finishes, either when that button is tapped or when a drag
 * on the last page ends without the pager settling.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.widgets.DepthPageTransformer;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.adapter.GuidePageAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private GuidePageAdapter pageAdapter;

    private List pageViews;
    private List indicatorViews;
    private int[] imageIds;
    private boolean dragged;
    /**
     * Maps view ids to views already found; findViewCached fills it lazily.
     */
    public Map viewCache;

    /**
     * A missing id is not cached, so later calls look it up again and may still return null.
     */
    public View findViewCached(int id) {

        Map cache = this.viewCache;
        View view = (View) cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {

                cache.put(id, view);

            } else {
                view = null;
            }
        }

        return view;
    }

    /**
     * Reads the size of pageViews, so it must run after setupViewPager; the number of dots equals
     * the number of pages.
     */
    private final void addIndicators() {
        int count = this.pageViews.size();

        for (int i = 0; i < count; ++i) {
            ImageView indicator = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 7.0f), DisplayUtil.dip2px(this, 7.0f));
            // The first dot starts lit to match page 0; the rest start dimmed and sit 10dp from
            // their left neighbour.
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.shape_bg_point_enable);
            } else {
                params.leftMargin = DisplayUtil.dip2px(this, 10.0f);
                indicator.setBackgroundResource(R.drawable.shape_bg_point_disable);
            }

            indicator.setLayoutParams(params);
            indicator.setPadding(DisplayUtil.dip2px(this, 20.0f), 0, DisplayUtil.dip2px(this, 20.0f), 0);
            this.indicatorViews.add(indicator);
            ((LinearLayout) this.findViewCached(R.id.mViewGroup)).addView((View) this.indicatorViews.get(i));
        }

    }

    private final void setupViewPager() {
        this.imageIds = new int[]{R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three};
        // -1 for both sizes is MATCH_PARENT, so each page fills the pager.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        int[] ids = this.imageIds;

        int i = 0;

        for (int length = ids.length; i < length; ++i) {
            ImageView page = new ImageView(this);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setLayoutParams(params);
            ids = this.imageIds;

            page.setImageResource(ids[i]);
            this.pageViews.add(page);
        }

        this.pageAdapter = new GuidePageAdapter(this.pageViews);
        ((ViewPager) this.findViewCached(R.id.mViewPager)).setPageTransformer(true, new DepthPageTransformer());
        ((ViewPager) this.findViewCached(R.id.mViewPager)).setAdapter(this.pageAdapter);
        ((ViewPager) this.findViewCached(R.id.mViewPager)).addOnPageChangeListener(this);
    }

    private static final void onOpenClicked(GuideActivity this$0, View it) {
        this$0.openMainActivity();
    }

    private final void openMainActivity() {
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN; a window feature must be
        // requested before setContentView.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.setContentView(R.layout.activity_guide);
        ((TextView) this.findViewCached(R.id.mOpenView)).setOnClickListener(view -> onOpenClicked(this, view));
        this.setupViewPager();
        this.addIndicators();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * States 0, 1 and 2 are idle, dragging and settling. A drag clears dragged and settling sets
     * it, so reaching idle with dragged still false means a drag ended without a page change.
     * Example: on the third page the user swipes left, the state goes to 1 and then straight to 0,
     * and MainActivity opens.
     */
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case 0:
                int currentItem = ((ViewPager) this.findViewCached(R.id.mViewPager)).getCurrentItem();
                GuidePageAdapter adapter = this.pageAdapter;

                // 停在最后一页且未经拖动翻页时进入主页
                if (currentItem == adapter.getCount() - 1 && !this.dragged) {
                    this.openMainActivity();
                }

                // Set after each idle, so an idle with no drag before it cannot trigger the jump.
                this.dragged = true;
                break;
            case 1:
                this.dragged = false;
                break;
            case 2:
                this.dragged = true;
        }

    }

    public void onPageSelected(int position) {
        int[] ids = this.imageIds;

        int i = 0;

        for (int length = ids.length; i < length; ++i) {
            ((ImageView) this.indicatorViews.get(position)).setBackgroundResource(R.drawable.shape_bg_point_enable);
            if (position != i) {
                ((ImageView) this.indicatorViews.get(i)).setBackgroundResource(R.drawable.shape_bg_point_disable);
            }
        }

        ids = this.imageIds;

        // Visibility 0 is VISIBLE and 8 is GONE, so the open button appears only on the last page.
        if (position == ids.length - 1) {
            ((TextView) this.findViewCached(R.id.mOpenView)).setVisibility(0);
        } else {
            ((TextView) this.findViewCached(R.id.mOpenView)).setVisibility(8);
        }

    }

    /**
     * The collections are created here, before onCreate runs, because setupViewPager,
     * addIndicators and findViewCached use them.
     */
    public GuideActivity() {
        this.pageViews = new ArrayList();
        this.indicatorViews = new ArrayList();
        this.viewCache = new LinkedHashMap();
    }
}
