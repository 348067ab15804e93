/*
 * Shows album thumbnails from MediaData as square cells with sides of itemSize. Chosen items get a
 * number overlay taken from the shared chosen list held by AppSettings.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ChooseInfo;

import app.gallery.MediaData;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ImageAdapter extends BaseQuickAdapter<MediaData, BaseViewHolder> {
    private final int itemSize;

    public ImageAdapter(List mDatas, int itemSize) {
        super(R.layout.item_album_image, mDatas);
        // A null list throws here through the Kotlin intrinsics check.
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
        this.itemSize = itemSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaData item) {
        if (helper != null && item != null) {
            ImageView image = (ImageView)helper.getView(R.id.item_image);
            TextView count = (TextView)helper.getView(R.id.item_count);
            // The image and the count overlay share one params object, so the badge covers the
            // whole thumbnail. Rule 3 is RelativeLayout.BELOW, which places both under the top
            // spacer.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.itemSize, this.itemSize);
            layoutParams.addRule(3, R.id.item_space_top);
            image.setLayoutParams(layoutParams);
            count.setLayoutParams(layoutParams);
            int index = 0;
            MyImageLoader.loadImageNormal(item.getFilePath(),image);
            Boolean chosen = item.getChosen();
            // A null chosen flag throws here, so every item must have the flag set before it is
            // bound.
            Intrinsics.checkNotNull(chosen);
            if (chosen.booleanValue()) {
                count.setVisibility(View.VISIBLE);
                List bannerList = AppSettings.getInstance().getBannerList();

                // Numbers the item from where its path sits in the banner list: a match at
                // position 2 sets index 2 and shows 3. The i != 0 test passes over a match at
                // position 0, so that case and a missing path both leave index 0 and show 1.
                for(int i = 0; i < bannerList.size(); ++i) {
                    if (Intrinsics.areEqual(item.getFilePath(), ((ChooseInfo)bannerList.get(i)).getPath()) && i != 0) {
                        index = i;
                        break;
                    }
                }

                int number = 1 + index;
                count.setText(String.valueOf(number));
            } else {
                count.setVisibility(View.GONE);
            }
        }
    }

}
