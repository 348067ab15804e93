/*
 * Shows the edited picture with the saved logo as a draggable sticker on top of it, then moves on
 * to FinishLogoMainActivity. initDatas loads the picture from the "pictureEdit" preference into
 * both image views and queues the logo from "LOGO_String" into StickerView3. The only result this
 * screen passes on is the "Touch" preference. It is set to NO on entry, and only the close button
 * changes it to YES before leaving.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.utils.SPUtils;
import com.briretra.baseproject.utils.StringToBitmapUtils;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.StickerView3;

public class LogoTouchActivity2 extends BaseActivity {


    @BindView(R.id.edit_complete)
    TextView mCompleteView;

    @BindView(R.id.stickers_view)
    ImageViewTouch mStickersView;
    @BindView(R.id.stickers_tool)
    StickerView3 mStickerTool;
    @BindView(R.id.stickers_nor_view)
    ImageView mReplaceView;

    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Posting to mStickerTool moves the decode and addSticker call to a later pass of the main
     * thread, after initDatas has returned.
     */
    private void showLogoSticker() {
        mStickerTool.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap= StringToBitmapUtils.set((String) SPUtils.get("LOGO_String",""));


                mStickerTool.addSticker(bitmap);
            }
        });


    }

    private void showEditedPicture() {

        // Resetting this here means leaving through complete or back passes NO on; only edit_close
        // overwrites it.
        SPUtils.put("Touch","NO");

        Bitmap mBgBitmap= StringToBitmapUtils.set((String) SPUtils.get("pictureEdit","null"));
        // The plain ImageView is shown over the touch view with the same bitmap, and the delayed
        // task below hides it after 800 ms.
        mReplaceView.setVisibility(View.VISIBLE);

        mReplaceView.setImageBitmap(mBgBitmap);
        mStickersView.setImageBitmap(mBgBitmap);

        mReplaceView.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The binding's unbind sets this field to null, and the delayed task can still run
                // after that happens.
                if (mReplaceView != null) {
                    mReplaceView.setVisibility(View.GONE);
                }
            }
        }, 800);

    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_logo_touch2;
    }

    @Override
    public void initDatas() {
        mTopTitle.setText("拖动水印可更改位置");
        back.setVisibility(View.VISIBLE);
        showEditedPicture();
        showLogoSticker();
    }


    @OnClick({R.id.edit_complete, R.id.back, R.id.edit_close})
    public void onViewClicked(View view) {

        // When AntiShake.check flags this id, the click is dropped before any preference is
        // written or screen opened.
        if (AntiShake.check(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.edit_complete:
            case R.id.back:

                gotoActivity(FinishLogoMainActivity.class);
                finish();
                break;

            case R.id.edit_close:

                SPUtils.put("Touch","YES");

                gotoActivity(FinishLogoMainActivity.class);
                finish();
                break;
        }

    }



}
