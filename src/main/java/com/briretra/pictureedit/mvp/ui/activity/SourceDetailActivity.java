/*
 * Presents a fixed set of four remote images as a full-screen swipeable gallery with a "current /
 * total" counter, a back button and a download button. initDatas wires the click listeners, then
 * builds one ImageView per URL, hands them to the pager adapter, and listens for page changes to
 * update the counter. It plays the view role for a settings presenter through the MVP base class,
 * supplying itself as the view and forwarding loading-dialog calls to the base dialog helpers.
 * Views come from a per-activity cache map.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.GalleryTransformer;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.adapter.GuidePageAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import contract.ISettingsPresenter;
import contract.ISettingsView;

import app.editor.SettingsPresenter;

import io.reactivex.ObservableTransformer;

public final class SourceDetailActivity extends MvpBaseActivity<ISettingsView, ISettingsPresenter>
        implements ISettingsView, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * ImageViews built in initPager, one per entry of imageUrls and in the same order, so page
     * index i shows URL i.
     */
    private List imageViews = new ArrayList();
    private List imageUrls = new ArrayList();
    private GuidePageAdapter pageAdapter;
    public Map viewCache = new LinkedHashMap();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_source_detail;
    }

    private void initPager() {
        // This list drives both the number of pages and the counter's total.
        this.imageUrls.add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201510%2F04%2F20151004220415_sVyzN.jpeg&refer=http%3A%2F%2Fb-ssl.duitang.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1618382190&t=f724bb005308e87b96fd1e35cbb72849");
        this.imageUrls.add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201509%2F07%2F20150907092315_NLv3n.thumb.700_0.jpeg&refer=http%3A%2F%2Fb-ssl.duitang.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1618382225&t=f0175f5f9e705ba6f19b6f26f2739c40");
        this.imageUrls.add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fattach.bbs.miui.com%2Fforum%2F201411%2F24%2F103831jdcaaqgav9793o5v.jpg&refer=http%3A%2F%2Fattach.bbs.miui.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1618382241&t=38ae19142fec16ba28424f60f9228e17");
        this.imageUrls.add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201211%2F02%2F20121102165814_4U5QY.jpeg&refer=http%3A%2F%2Fb-ssl.duitang.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1618382263&t=fa475a0a9af868264c5eb9f0aa46fbdd");
        // One -1 by -1 parameter object, match parent in both directions, is shared by all the
        // image views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);

        for(int i = 0; i < this.imageUrls.size(); ++i) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(params);
            // Loading starts as each view is created, before the view is attached to the pager.
            MyImageLoader.loadImageNormal((String)this.imageUrls.get(i), iv);
            this.imageViews.add(iv);
        }

        // The transformer, the adapter and the listener all go on the same cached pager view.
        this.pageAdapter = new GuidePageAdapter(this.imageViews);
        ((ViewPager) this.findCachedViewById(R.id.mViewPager)).setPageTransformer(true, new GalleryTransformer());
        ((ViewPager) this.findCachedViewById(R.id.mViewPager)).setAdapter(this.pageAdapter);
        ((ViewPager) this.findCachedViewById(R.id.mViewPager)).addOnPageChangeListener(this);
        TextView pagerCount = (TextView) this.findCachedViewById(R.id.mPagerCount);
        // The counter is seeded here because the page-change listener is not told about the first
        // page. With four URLs it reads "1 / 4".
        pagerCount.setText("1 / " + this.imageUrls.size());
    }

    private void initClickListeners() {
        ((ImageView) this.findCachedViewById(R.id.mBackView)).setOnClickListener(this);
        ((TextView) this.findCachedViewById(R.id.mDownloadView)).setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        // Listeners are wired first; initPager then fills the pager and sets the counter.
        this.initClickListeners();
        this.initPager();
    }

    @Override
    public void onClick(View v) {
        // AntiShake.check returning true drops the click. Otherwise back closes the screen and
        // download shows a toast.
        if(AntiShake.check(v != null ? Integer.valueOf(v.getId()) : null)){
        } else{
            Integer it = v != null ? v.getId() : null;
            if(it != null){
                int viewId = it;
                if(viewId == R.id.mBackView){
                    this.finish();
                } else if(viewId == R.id.mDownloadView){
                    ToastUtil.s("下载");
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
    }

    /**
     * Position is zero-based and the addition runs before the string concatenation, so selecting
     * position 2 of four shows "3 / 4".
     */
    @Override
    public void onPageSelected(int position){
        ((TextView) this.findCachedViewById(R.id.mPagerCount)).setText(position + 1 + " / " + this.imageUrls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature 1 and window flag 1024 are set before super.onCreate, because
        // requestWindowFeature must come before any content is added to the window.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
    }

    @Override
    public ISettingsPresenter createPresenter() {
        // The presenter receives this activity as its view.
        return new SettingsPresenter(this);
    }

    @Override
    public ISettingsView createView() {
        return this;
    }

    @Override
    public ObservableTransformer bindLifecycle() {
        // Gives the presenter the base activity's lifecycle transformer so its streams can be tied
        // to this screen's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public void showLoadingDialog(String message) {
        // Loading dialogs map onto the base class's custom dialog and its dismissal.
        this.showCustomDialog(message);
    }

    @Override
    public void hideLoadingDialog() {
        this.dismissDialog();
    }

    // Looks a view up once and keeps it in the cache for later calls.
    public View findCachedViewById(int viewId) {
        Map viewCache = this.viewCache;
        View view = (View)viewCache.get(viewId);
        // Misses are not stored, so a lookup that fails now can succeed later.
        if(view == null){
            view = this.findViewById(viewId);
            if(view != null){
                viewCache.put(viewId, view);
            }
        }
        return view;
    }

    /**
     * Shared launcher; the private constructor keeps it the only instance, and the started screen
     * needs no extras.
     */
    public static final SourceDetailActivity.SourceDetailLauncher launcher = new SourceDetailActivity.SourceDetailLauncher();

    public static final class SourceDetailLauncher {
        public final void start(Context context){
            context.startActivity(new Intent(context, SourceDetailActivity.class));
        }

        private SourceDetailLauncher() {
        }
    }
}
