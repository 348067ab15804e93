/*
 * Pages through ImageInfo items with one zoomable PhotoView each, showing a placeholder and a
 * progress bar until the large image arrives. instantiateItem builds and adds each page,
 * setPrimaryItem records the current page in currentView, and the two getters read from it. Taps
 * on any photo go to one shared OnPhotoClickListener.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import com.bumptech.glide.load.DataSource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.widgets.photoview.OnPhotoTapListener;
import com.briretra.baseproject.widgets.photoview.PhotoView;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ImageInfo;

import com.bumptech.glide.load.engine.GlideException;

import java.util.List;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

/**
 * 图片预览的适配器
 */
public class ImagePreviewAdapter extends PagerAdapter {

    private List images;
    private Context context;
    /**
     * Set by setPrimaryItem and null until the pager first marks a page as current.
     */
    private View currentView;

    public ImagePreviewAdapter(Context context, List images) {
        this.images = images;
        this.context = context;
    }

    public interface OnPhotoClickListener {
        void onClick();
    }

    private OnPhotoClickListener tapListener;

    private void showPlaceholder(ImageInfo is, PhotoView iv) {
        iv.setImageResource(R.drawable.pic_zhanwei_day);

    }


    /**
     * Call this only after a page has become current, since currentView starts out null.
     */
    public ImageView getCurrentImageView() {
        return (ImageView) currentView.findViewById(R.id.pv);
    }

    public View getCurrentView() {
        return currentView;
    }

    public void setTapListener(OnPhotoClickListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the page's root view as its key, so that key can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_photoview, container, false);
        final ProgressBar pb = (ProgressBar) inflate.findViewById(R.id.pb);
        final PhotoView pv = (PhotoView) inflate.findViewById(R.id.pv);

        final ImageInfo is = (ImageInfo) images.get(position);

        pv.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // The listener field is read at tap time, so a listener set after the page was
                // built still receives taps.
                if (tapListener != null) tapListener.onClick();
            }
        });
        // The placeholder goes in before loading starts, so the page is never blank while the
        // request runs.
        showPlaceholder(is, pv);
        pb.setVisibility(View.VISIBLE);
        // Both callbacks only hide the progress bar and return false. That tells Glide to carry on
        // delivering the image, or its error handling, to the target as usual.
        MyImageLoader.loadImageWithProgress(is.getBigImageUrl(), pv, new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                return handleResource(drawable, o, target, dataSource, b);
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                pb.setVisibility(View.GONE);
                return false;
            }

            public boolean handleResource(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                pb.setVisibility(View.GONE);
                return false;
            }
        });
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this for the page it treats as current, so currentView follows the
        // visible page.
        currentView = (View) object;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
