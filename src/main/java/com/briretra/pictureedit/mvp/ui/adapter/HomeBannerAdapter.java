/*
 * Feeds BannerItem entries to a banner view, inflating one image per page and loading either the
 * item's remote image or a bundled default.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.BannerItem;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<BannerItem, HomeBannerAdapter.BannerViewHolder> {


    private Context context;

    /**
     * The first argument is a Context despite its name, and it is kept in the field. The item list
     * goes to the base adapter.
     */
    public HomeBannerAdapter(Context dataBeanList,List datas) {
        super(datas);
        context=dataBeanList;
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerItem data, int position, int size) {
        // Items flagged as ads bind nothing here. Other items load their banner URL with
        // icon_home_banner1 passed along, or show icon_home_banner1 alone when there is no banner
        // info.
        if (!data.isAdItem()){
            if (data.getBannerInfo()!=null){
                MyImageLoader.loadImageNormal(data.getBannerInfo().getUrl(),holder.bannerView, R.drawable.icon_home_banner1);
            }else {
                MyImageLoader.loadImageNormal(R.drawable.icon_home_banner1,holder.bannerView);
            }
        }

    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so it gets layout params, but not attached, because the
        // banner attaches holders itself.
        View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false);
        return new BannerViewHolder(bannerView);
    }
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView bannerView;

        public BannerViewHolder(View view) {
            super(view);
            bannerView = (ImageView) view.findViewById(R.id.banner_ad_view);
        }
    }
}
