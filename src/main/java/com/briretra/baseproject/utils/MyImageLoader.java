package com.briretra.baseproject.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.briretra.baseproject.R;
import com.briretra.baseproject.base.app.BaseApp;

import d1.j_2;

import java.io.ByteArrayOutputStream;
import java.io.File;

import k1.e0_2;
import k1.l_2;

import t1.e_2;
import t1.f_2;

import u1.g_2;

/**
 * Static wrappers around Glide. Each method builds a new f_2, so settings made for one call never
 * carry into another.
 */
public class MyImageLoader {

    /**
     * size is passed as both width and height, so the requested image is square.
     */
    public static void downloadImage(String url, int size, g_2 target) {
        f_2 requestOptions = new f_2();
        requestOptions.m0(size, size);
        Glide.with(BaseApp.getInstance()).j().T0(url).a(requestOptions).J0(target);
    }

    public static void downloadImage2(String url, g_2 target) {
        f_2 requestOptions = new f_2();
        requestOptions.v0(true).i(j_2.b);
        Glide.with(BaseApp.getInstance()).j().T0(url).a(requestOptions).J0(target);
    }

    /**
     * getLatestPhoto matches bucket_id against this value, so path must be a folder path.
     * Lowercasing first gives paths that differ only in letter case the same id.
     */
    private static String getBucketId(String path) {
        String lowerPath = path.toLowerCase();
        return String.valueOf(lowerPath.hashCode());
    }

    /**
     * Returns the newest image from the camera folder or the screenshots folder as (date_modified,
     * file path). Returns null when neither folder has any image.
     */
    public static Pair<Long, String> getLatestPhoto(Context context) {
        Pair<Long, String> cameraPhoto = null;
        Pair<Long, String> screenshotPhoto = null;
        String cameraPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        String screenshotsPath = getScreenshotsPath();
        String id1 = getBucketId(cameraPath);
        String id2 = getBucketId(screenshotsPath);
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED,
        };
        String selection = "bucket_id = ?";
        // One array serves both queries. Its single slot is overwritten with each folder's id
        // before that query runs.
        String[] selectionArgs = {""};
        Cursor cursor = null;
        //获取相机拍摄的相片
        selectionArgs[0] = id1;
        // Sorted by date_modified descending, so the first row is the newest image in the folder.
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "date_modified DESC");
        if (cursor.moveToFirst()) {
            @SuppressLint("Range") long _date_token = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            @SuppressLint("Range") String _url_token = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cameraPhoto = new Pair<Long, String>(_date_token, _url_token);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        //获取截屏的相片
        selectionArgs[0] = id2;
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "date_modified DESC");
        if (cursor.moveToFirst()) {
            @SuppressLint("Range") long _date_token = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            @SuppressLint("Range") String _url_token = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            screenshotPhoto = new Pair<Long, String>(_date_token, _url_token);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (cameraPhoto != null && screenshotPhoto != null) {
            // On equal timestamps the strict comparison picks the screenshot.
            return (Long) cameraPhoto.first > (Long) screenshotPhoto.first ? cameraPhoto : screenshotPhoto;
        } else if (cameraPhoto != null && screenshotPhoto == null) {
            return cameraPhoto;
        } else if (cameraPhoto == null && screenshotPhoto != null) {
            return screenshotPhoto;
        } else {
            return null;
        }
    }

    /**
     * Prefers DCIM/Screenshots and falls back to Pictures/Screenshots only when the first does not
     * exist. The fallback path is returned without an existence check.
     */
    public static String getScreenshotsPath() {
        String path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
        File screenshotFile = new File(path);
        if (!screenshotFile.exists()) {
            path = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
        }
        return path;
    }

    /**
     * 设置音乐的波形图
     */
    public static void loadAudioWave(String imgUrl, ImageView img) {
        f_2 options = new f_2();
        options.l(R.drawable.icon_main_default_wave)
                .n0(R.drawable.icon_main_default_wave);
        // imgUrl is wrapped with Uri.fromFile, so it must be a local file path, not a network
        // address.
        Glide.with(BaseApp.getInstance())
                .load(Uri.fromFile(new File(imgUrl)))
                .a(options)
                .into(img);
    }

    public static void loadCircleImage(Bitmap reSource, ImageView img) {
        f_2 options = new f_2();
        options.e()
                .n0(R.drawable.icon_main_avatar)
                .w0(new l_2());
        Glide.with(BaseApp.getInstance())
                .load(reSource)
                .a(options)
                .into(img);
    }

    /**
     * url is a resource id, not a string address.
     */
    public static void loadGif(int url, ImageView img) {
        Glide.with(BaseApp.getInstance())
                .l()  //指定 gif 格式
                .R0(url)
                .i(j_2.b)
                .v0(true)
                .into(img);
    }


    public static void loadHomeImage(String url, ImageView img) {
        f_2 options = new f_2();
        Glide.with(BaseApp.getInstance())
                .load(url)
                .a(options)
                .into(img);
    }

    public static void loadImage(String url, ImageView img) {
        f_2 options = new f_2();
        options.n0(R.drawable.pic_zhanwei_day)
                .l(R.drawable.pic_zhanwei_day)
                .j();
        Glide.with(BaseApp.getInstance())
                .load(url)
                .a(options)
                .into(img);
    }

    public static void loadImageBanner(String url, ImageView img) {
        f_2 options = new f_2();
        options.e()
                .n0(R.drawable.pic_zhanwei_day);
        Glide.with(BaseApp.getInstance())
                .load(url)
                .a(options)
                .into(img);
    }

    public static void loadImageNormal(String img, ImageView view) {
        f_2 options = new f_2();
        options.j();
        Glide.with(BaseApp.getInstance())
                .load(img)
                .a(options)
                .into(view);
    }

    public static void loadImageWithProgress(String img, ImageView view, e_2 listener) {
        f_2 requestOptions = new f_2();
        requestOptions.n0(R.drawable.pic_zhanwei_day);
        Glide.with(BaseApp.getInstance())
                .load(img)
                .a(requestOptions)
                .O0(listener)
                .into(view);
    }

    public static void loadMusicImage(String url, ImageView img) {
        f_2 options = new f_2();
        options.n0(R.drawable.icon_music_logo_default)
                .e();
        Glide.with(BaseApp.getInstance())
                .load(url)
                .a(options)
                .into(img);
    }

    public static void pause() {
        // Acts on the manager obtained from BaseApp.getInstance(). Loaders here that pass another
        // context get their manager from that context instead.
        Glide.with(BaseApp.getInstance()).y();
    }

    public static void resume() {
        Glide.with(BaseApp.getInstance()).z();
    }


    public static void loadQmImage(Bitmap reSource, ImageView img) {
        f_2 options = new f_2();
        options.j();
        Glide.with(BaseApp.getInstance())
                .load(reSource)
                .a(options)
                .into(img);
    }

    public static void loadRoundImage(Bitmap reSource, ImageView img, int roundingValue) {
        f_2 options = new f_2();
        options.n0(R.color.translucent_black_05);
        // Both transformations are applied together; roundingValue goes only to e0_2.
        options.w0(new a1.g_2(new k1.j_2(), new e0_2(roundingValue)));
        Glide
                .with(AppManager.getAppManager().getContext())
                .load(reSource)
                .a(options)
                .into(img);
    }

    public static void loadVideoImage(String url, ImageView img) {
        f_2 options = new f_2();
        options.l(R.drawable.icon_video_loading)
                .n0(R.drawable.icon_video_loading)
                .e();
        Glide.with(BaseApp.getInstance())
                .load(Uri.fromFile(new File(url)))
                .a(options)
                .into(img);
    }

    public static void downloadImage(String url, g_2 target) {
        Glide.with(BaseApp.getInstance())
                .j()
                .T0(url)
                .J0(target);
    }

    public static void loadCircleImage(Context context, int img, ImageView view) {
        f_2 options = new f_2();
        // The options from f_2.B0 are applied first, then the new, unchanged options object.
        Glide.with(context)
                .load(img)
                .a(f_2.B0(new l_2()))
                .a(options)
                .into(view);
    }

    public static void loadImageNormal(int img, ImageView view) {
        f_2 options = new f_2();
        Glide.with(BaseApp.getInstance())
                .load(img)
                .a(options)
                .into(view);
    }

    public static void loadImageNormal(String img, ImageView view, int defImg) {
        f_2 options = new f_2();
        options.n0(defImg)
                .l(defImg)
                .j();
        Glide.with(BaseApp.getInstance())
                .load(img)
                .a(options)
                .into(view);
    }

    public static void loadMusicImage(int url, ImageView img) {
        f_2 options = new f_2();
        options.n0(R.drawable.icon_music_logo_default)
                .e();
        Glide.with(BaseApp.getInstance())
                .load(url)
                .a(options)
                .into(img);
    }

    @SuppressLint("CheckResult")
    public static void loadRoundImage(int img, ImageView view, int dp) {
        f_2 options = new f_2();
        options.e()
                .n0(R.drawable.pic_zhanwei_day)
                .w0(new e0_2(dp))
                .f();
        Glide
                .with(AppManager.getAppManager().getContext())
                .load(img)
                .a(options)
                .into(view);
    }

    public static void loadCircleImage(String img, ImageView view) {
        f_2 options = new f_2();
        options.e()
                .n0(R.drawable.icon_main_avatar)
                .w0(new l_2());
        Glide.with(BaseApp.getInstance())
                .load(img)
                .a(options)
                .into(view);
    }

    public static void loadImage(Uri img, ImageView view) {
        f_2 options = new f_2();
        Glide.with(BaseApp.getInstance())
                .load(img)
                .a(options)
                .into(view);
    }

    /**
     * The bitmap is encoded to PNG bytes and Glide loads those bytes. PNG is lossless, so the
     * quality value 100 has no effect. bitmap must be non-null.
     */
    public static void loadImageNormal(Bitmap bitmap, ImageView view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imgByte = stream.toByteArray();
        Glide.with(BaseApp.getInstance())
                .load(imgByte)
                .into(view);
    }

    public static void loadCircleImage(int url, ImageView img) {
        f_2 options = new f_2();
        options.e()
                .n0(R.drawable.icon_main_avatar)
                .w0(new l_2());
        Glide.with(BaseApp.getInstance())
                .load(url)
                .a(options)
                .into(img);
    }
}
