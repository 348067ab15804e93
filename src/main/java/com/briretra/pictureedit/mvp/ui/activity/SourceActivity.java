/*
 * Shows a two-tab screen of source fragments behind a title bar whose only action is a back
 * button. initDatas reads the image count from the launching intent, then sets up the title bar,
 * the status bar colour and the pager in that order, so each tab's fragment receives the count.
 * Views are fetched through a per-activity cache map. The nested launcher builds the intent that
 * carries the count.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.ViewPagerScroller;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.adapter.MainFragmentAdapter;
import com.briretra.pictureedit.mvp.ui.fragment.SourceFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SourceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Number of images passed in under the "image_count" extra. It stays 0 when the extra is
     * absent and is forwarded to each tab's fragment.
     */
    private int imageCount;
    /**
     * Maps boxed view ids to views found by findCachedViewById. Entries live as long as the
     * activity.
     */
    public Map viewCache = new LinkedHashMap();
    private List fragments = new ArrayList();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_source;
    }

    private void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_bg_0D0D0D)
                .init();
    }

    private void initPager() {
        String[] titles = {
                this.getString(R.string.puzzle_title_poster),
                this.getString(R.string.puzzle_title_splicing)
        };

        // The loop bound must match the two titles above. Each tab index i becomes both the
        // fragment's argument and the suffix of the tag looked up. A new SourceFragment is built
        // on every pass, but getOrCreateFragment returns the one the fragment manager already
        // holds for that index when there is one, as after recreation.
        for(int i=0; i < 2; i++){
            ViewPager pager = (ViewPager) this.findCachedViewById(R.id.mSourcePager);
            SourceFragment fragment = SourceFragment.newInstance(i, this.imageCount);
            Fragment tabFragment = this.getOrCreateFragment(pager, i, fragment);
            this.fragments.add(tabFragment);
        }

        MainFragmentAdapter adapter = new MainFragmentAdapter(this.getSupportFragmentManager(), this.fragments);

        // The scroller is attached before the adapter is set. The offscreen limit of 2 keeps both
        // tabs created while either one is shown. The tab layout takes the titles in the same
        // order as the fragments.
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.initViewPagerScroll((ViewPager) this.findCachedViewById(R.id.mSourcePager));

        ((ViewPager) this.findCachedViewById(R.id.mSourcePager)).setAdapter(adapter);
        ((ViewPager) this.findCachedViewById(R.id.mSourcePager)).setOffscreenPageLimit(2);

        ((SlidingTabLayout) this.findCachedViewById(R.id.mSourceTab))
                .setViewPager((ViewPager) this.findCachedViewById(R.id.mSourcePager), titles);
    }

    @Override
    public void initDatas() {
        // Read first because initPager passes it to the fragments; a missing extra gives 0.
        this.imageCount = this.getIntent().getIntExtra("image_count", 0);

        this.initTitleBar();
        this.initStatusBar();
        this.initPager();
    }

    private void initTitleBar() {
        this.isOpenBar = false;
        ((ImageView) this.findCachedViewById(R.id.mBackView)).setVisibility(View.VISIBLE);
        this.findCachedViewById(R.id.mTopLine).setVisibility(View.GONE);
        ((ImageView) this.findCachedViewById(R.id.mBackView)).setImageResource(R.drawable.icon_back_white);
        ((TextView) this.findCachedViewById(R.id.mTopTitle)).setText(this.getString(R.string.puzzle_source_more));
        ((TextView) this.findCachedViewById(R.id.mTopTitle)).setTextColor(Color.WHITE);
        ((ImageView) this.findCachedViewById(R.id.mBackView)).setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // When AntiShake.check returns true for this view id, the click is dropped. Otherwise only
        // the back view reacts, by closing the screen.
        if(AntiShake.check(v != null ? Integer.valueOf(v.getId()) : null)){
        } else{
            Integer it = v != null ? v.getId() : null;
            if(it != null){
                int viewId = it;
                if(viewId == R.id.mBackView){
                    this.finish();
                }
            }
        }
    }

    // Reuses the fragment the pager adapter already restored under its default tag, if any.
    private Fragment getOrCreateFragment(ViewPager pager, int id, Fragment creator) {
        // Built from the pager's id and the tab index, so pager id 5 and tab 1 give
        // "android:switcher:5:1". The passed-in creator is returned only when no fragment carries
        // that tag.
        String tag = "android:switcher:" + pager.getId() + ":" + id;
        Fragment existing = this.getSupportFragmentManager().findFragmentByTag(tag);
        return existing != null ? existing : creator;
    }

    // Looks a view up once and keeps it in the cache for later calls.
    public View findCachedViewById(int viewId) {
        Map viewCache = this.viewCache;
        View view = (View)viewCache.get(viewId);
        if(view == null){
            view = this.findViewById(viewId);
            // A miss is not cached, so a view added to the layout later is still found on a later
            // call.
            if(view != null){
                viewCache.put(viewId, view);
            }
        }
        return view;
    }

    /**
     * Shared entry point for starting this screen; the private constructor keeps it the only
     * instance.
     */
    public static final SourceActivity.SourceLauncher launcher = new SourceActivity.SourceLauncher();

    public static final class SourceLauncher {
        public final void start(Context context, int imageCount){
            Intent intent = new Intent(context, SourceActivity.class);
            // The key must match the one initDatas reads.
            intent.putExtra("image_count", imageCount);
            context.startActivity(intent);
        }

        private SourceLauncher() {
        }
    }
}
