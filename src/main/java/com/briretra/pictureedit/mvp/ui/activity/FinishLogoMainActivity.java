/*
 * Shows a finished logo image and offers sharing and navigation from it. On start, initDatas loads
 * the image file whose path is stored under finish_logo. When the stored Touch flag is NO, it
 * instead merges two Base64 images kept in SPUtils at stored offsets, posts the result in an event
 * of type 31 and finishes. Views bound by the generated binder use onViewClicked, and three share
 * rows wired by hand use onClick; together they share through OnekeyShare or open other screens.
 * Images pass between screens as PNG bytes in Base64 text, through encodeBitmapToBase64 and
 * decodeBase64Bitmap.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.utils.SPUtils;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.utils.permission.PermissionHelper;
import com.briretra.pictureedit.R;
import com.mob.MobSDK;

import analytics.EventTracker;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishLogoMainActivity extends BaseActivity {

    /**
     * Holds the file path of the finished image, read in initDatas and handed to the share sheet;
     * it never holds Base64 text.
     */
    private String imagePath;
    /**
     * Package-private, like the other bound views, so the generated binder in the same package can
     * assign it; a tap on it is also forwarded to onViewClicked.
     */
    @BindView(R.id.picture1)
    ImageView imageView;

    private LinearLayout ddShareLayout,qqShareLayout,wxShareLayout;

    @BindView(R.id.home)
    ImageView home;
    @BindView(R.id.back_finish_main)
    ImageView back;
    private Bitmap logoBitmap;

    private void showImageFromMessage(EventMessage event) {
        // The event payload is Base64 PNG text; a payload that fails to decode gives null, leaving
        // the view with no bitmap.
        Bitmap bitmap = decodeBase64Bitmap(event.getImagePath());
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Draws the logo over the base image on a new bitmap of the base's size and config, and
     * returns that bitmap. The base and logo come from the firstBitmap and secondBitmap Base64
     * entries, so both must decode.
     */
    private Bitmap composeLogoBitmap() {
        String bitmapA = (String) SPUtils.get("firstBitmap","null");
        String bitmapB = (String) SPUtils.get("secondBitmap","null");
        Float x_x = (Float) SPUtils.get("Logo_x_x",0.0f);
        Float y_y = (Float) SPUtils.get("Logo_y_y",0.0f);
        Float ChangeDx = (Float) SPUtils.get("ChangeDx",0.0f);
        Float ChangeDy = (Float) SPUtils.get("ChangeDy",0.0f);

        Bitmap baseBitmap = decodeBase64Bitmap(bitmapA);
        Bitmap logo = decodeBase64Bitmap(bitmapB);
        Bitmap result = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        float shuiyinwidth = baseBitmap.getWidth();
        float shuiyinheight = baseBitmap.getHeight();
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        // For a portrait base (width below height), x is ChangeDx alone and y is Logo_y_y plus
        // ChangeDy. Otherwise x is Logo_x_x plus ChangeDx and y is ChangeDy. Example: an 800x1200
        // base with Logo_y_y 50, ChangeDx 10 and ChangeDy 20 puts the logo's top-left corner at
        // (10, 70).
        if(shuiyinwidth<shuiyinheight){
            canvas.drawBitmap(logo, ChangeDx,y_y+ChangeDy, paint);
        }else{
            canvas.drawBitmap(logo, x_x +ChangeDx, ChangeDy, paint);
        }
        // The drag offsets are reset after use, so the next merge without new offsets starts from
        // the Logo_x_x and Logo_y_y base; those two values are kept.
        SPUtils.put("ChangeDx",0.0f);
        SPUtils.put("ChangeDy",0.0f);
        return result;
    }

    @Override
    public void initDatas() {
        // Registered first so onMessageEvent can receive type-31 events while this screen is open.
        registerEventBus(this);
        home.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        // The share rows are not in the generated binder, so they are looked up here and routed to
        // onClick.
        ddShareLayout = (LinearLayout) findViewById(R.id.share_dd_layout);
        qqShareLayout = (LinearLayout) findViewById(R.id.share_qq_layout);
        wxShareLayout = (LinearLayout) findViewById(R.id.share_wx_layout);
        ddShareLayout.setOnClickListener(this::onClick);
        qqShareLayout.setOnClickListener(this::onClick);
        wxShareLayout.setOnClickListener(this::onClick);
        //获取图片路径
        imagePath = (String) SPUtils.get("finish_logo","");
        logoBitmap = BitmapFactory.decodeFile(imagePath);
        //判断是否合并图片 如果合并那么logo为合并过后的Bitmap
        String touch = (String) SPUtils.get("Touch","null");
        // Only the exact text NO selects the merge path; the default text null and any other value
        // show the file image unchanged.
        if(touch.equals("NO")){
            logoBitmap = composeLogoBitmap();
            // This local holds Base64 text and shadows the field, so imagePath keeps the file path
            // used for sharing.
            String imagePath = encodeBitmapToBase64(logoBitmap);
            EventMessage eventMessage = new EventMessage(31);
            eventMessage.setImagePath(imagePath);
            EventBus.getDefault().post(eventMessage);
            // finish() does not return, so the next line still sets the image before the activity
            // goes away.
            finish();
        }
        imageView.setImageBitmap(logoBitmap);
    }

    /**
     * Builds a share sheet for one platform: Dingding receives the decoded bitmap and every other
     * platform receives the file path. Any exception while building or showing the sheet shows a
     * toast instead of propagating.
     */
    private void shareToPlatform(String platformName) {
        try {
            MobSDK.submitPolicyGrantResult(true, null);
            final OnekeyShare oks = new OnekeyShare();
            if (platformName != null) {
                //选择对应平台单独分享
                oks.setPlatform(platformName);
            }
            oks.setTitle("");
            if (Dingding.NAME.equals(platformName)) {
                //钉钉分享
                oks.setImageData(BitmapFactory.decodeFile(imagePath));
            } else {
                oks.setImagePath(imagePath);
            }
            // 启动分享
            oks.show(FinishLogoMainActivity.this);
        } catch (Exception e) {
            ToastUtil.s("分享异常，请重试！");
        }
    }

    /**
     * Records the policy grant with MobSDK, then shares to the named platform.
     */
    private void shareWithPlatform(String platformName, int type) {
        //授权
        MobSDK.submitPolicyGrantResult(true, null);
        shareToPlatform(platformName);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_logo_finish;
    }

    public void onClick(View v) {
        // Skips the tap when AntiShake.check returns true for this view id.
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_dd_layout:
                //钉钉分享
                shareWithPlatform(Dingding.NAME, 0);
                break;
            case R.id.share_qq_layout:
                //QQ分享
                shareWithPlatform(QQ.NAME, 1);
                break;
            case R.id.share_wx_layout:
                //微信分享
                shareWithPlatform(Wechat.NAME, 2);
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Unregistered before the base teardown so events stop reaching this activity once it is
        // being destroyed.
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only type 31 carries an image here; other event types are ignored.
        if (event.getEventType() == 31) {
            showImageFromMessage(event);
        }
    }

    @OnClick({R.id.back_finish_main, R.id.home,R.id.picture1,R.id.start,R.id.again})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            // 返回按钮
            case R.id.back_finish_main:
                finish();
                break;
            // 主页按钮
            case R.id.home:
                gotoActivity(MainActivity.class);
                break;
            case R.id.picture1:
                gotoActivity(LogoTouchActivity2.class);
                break;
            case R.id.start:
                finish();
                break;
            case R.id.again:
                // The album opens without a title (-1) and this screen closes right away, so
                // backing out of the album does not return here.
                openAlbumWithPermission(1, -1);
                finish();
                EventTracker.track(this, "event_main_home", "首页_图片编辑");
                break;
        }
    }

    /**
     * 有存储权限时打开相册，否则弹出权限说明
     *
     * @param type
     * @param titleId 为 -1 时不带标题
     */
    private void openAlbumWithPermission(int type, int titleId) {
        // Without storage permission, an explanation dialog opens instead of the album.
        boolean hasPer = PermissionHelper.isHasStoragePer(this);
        if (hasPer) {
            if (titleId != -1) {
                AlbumActivity.Companion.startWithHomeType(this, type, titleId);
            } else {
                AlbumActivity.Companion.start(this, type);
            }
        } else {
            PermissionDialogActivity.startDialog(FinishLogoMainActivity.this, getString(R.string.per_title_storage), getString(R.string.per_title_storage_toast), 3);
        }
    }
    //Bitmap转BASE64
    public String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect and decoding gives back the
        // same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // DEFAULT breaks the output into lines; decodeBase64Bitmap also decodes with DEFAULT,
        // which accepts those line breaks.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }
    //BASE64转Bitmap
    public Bitmap decodeBase64Bitmap(String encodedImage) {
        Bitmap decodedBitmap = null;
        try {
            byte[] decodedImage = Base64.decode(encodedImage, Base64.DEFAULT);
            // Returns null when the text is not valid Base64 (the exception is caught) or when the
            // bytes do not form a decodable image.
            decodedBitmap = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedBitmap;
    }

}
