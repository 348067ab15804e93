/*
 * Reads a list of ImageInfo and a start page from the intent and gives the list to
 * ImagePreviewAdapter on a ViewPager. A "n/total" label follows the selected page. The adapter's
 * tap callback and the back key both go through finishPreview, so each exit closes the screen with
 * no transition animation.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.graphics.Color;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ImageInfo;
import com.briretra.pictureedit.mvp.ui.adapter.ImagePreviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of the photos chosen in the album: extras "IMAGE_INFO" (the list of
 * ImageInfo) and "CURRENT_ITEM" (the page to open). Pages swipe, pinch zoom, and a tap on the
 * photo closes the preview.
 */
public class ImagePreviewActivity extends BaseActivity {
    private ViewPager mPager;
    private TextView mIndexView;
    /**
     * Starts as an empty list, so the adapter and the label still have a list when the extra is
     * missing or is not a List; the label then reads "1/0".
     */
    private List<ImageInfo> images = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initDatas() {
        mPager = findViewById(R.id.preview_pager);
        mIndexView = findViewById(R.id.preview_index);
        mIndexView.setTextColor(Color.WHITE);
        Object extra = getIntent().getSerializableExtra("IMAGE_INFO");
        // Only a List extra replaces the empty default, and the cast is unchecked: its elements
        // are not checked to be ImageInfo here.
        if (extra instanceof List) {
            images = (List<ImageInfo>) extra;
        }
        int current = getIntent().getIntExtra("CURRENT_ITEM", 0);
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, images);
        adapter.setTapListener(this::finishPreview);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // smoothScroll false jumps straight to the start page. The label is also set directly
        // below, since the page listener is only told when the page changes, which does not happen
        // when opening at page 0.
        mPager.setCurrentItem(current, false);
        showIndex(current);
    }

    private void showIndex(int position) {
        // Position is zero-based, so the first of three pages shows "1/3".
        mIndexView.setText((position + 1) + "/" + images.size());
    }

    private void finishPreview() {
        finish();
        // Zero for both animations removes the exit transition that finish would otherwise play.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same exit as a tap on the photo.
        finishPreview();
    }
}
