/*
 * User center screen with a back icon and an entry that opens the unregister screen. That entry is
 * shown only when the stored discover data's delete_account value is "1". Views are found through
 * findCachedView, which remembers each found view in the views map by id.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.AppSettings;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserCenterActivity extends BaseActivity implements View.OnClickListener{
     @Override
     public int getLayoutRes(){
      return R.layout.activity_user_center;
     }
    @Override
    public void initDatas(){
        this.setupViews();
    }

    private final void setupViews() {
        ((ImageView)this.findCachedView(R.id.mBackView)).setVisibility(View.VISIBLE);
        ((TextView)this.findCachedView(R.id.mTopTitle)).setText((CharSequence)this.getString(R.string.user_ifno_center));
        ((RelativeLayout)this.findCachedView(R.id.mTopBarLayout)).setBackgroundColor(-1);
        ((ImageView)this.findCachedView(R.id.mBackView)).setOnClickListener((View.OnClickListener) this);
        ((LinearLayout)this.findCachedView(R.id.mUnregisterLayout)).setOnClickListener((View.OnClickListener) this);
        // With no discover data the entry keeps the visibility set in the layout.
        DiscoverData info = AppSettings.getInstance().getDiscoverData();
        if (info != null) {
            String deleteAccount = info.getCancellation().getDelete_account();
             ((LinearLayout)this.findCachedView(R.id.mUnregisterLayout)).setVisibility("1".equals(deleteAccount) ? 0 : 8);
        }

    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which is then passed to AntiShake.check.
        Integer clickedId = view != null ? view.getId() : null;
        if (!AntiShake.check(clickedId)) {
            Integer viewId = view != null ? view.getId() : null;
            int targetId = R.id.mBackView;
            // The id is compared with the back icon first and then with the unregister entry; any
            // other id does nothing.
            if (viewId != null && viewId == targetId) {
                this.finish();
            } else {
                targetId = R.id.mUnregisterLayout;
                if (viewId != null && viewId == targetId) {
                    this.gotoActivity(UnregisterActivity.class);
                }

            }
        }
    }

    // Caches views looked up by id
    public View findCachedView(int id) {
        // Only views that are found get cached, so a missing id is searched again with
        // findViewById on every call.
        Map cache = this.views;
        View view = (View)cache.get(id);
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
     * Keyed by view id. The map is built per activity instance and filled lazily by
     * findCachedView.
     */
    public Map views = new LinkedHashMap();
}
