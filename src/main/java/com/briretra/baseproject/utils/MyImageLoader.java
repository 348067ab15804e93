/*
 * Loads images into ImageViews and bitmap targets through Glide, and finds the newest camera or
 * screenshot photo on external storage through MediaStore. Most loaders build fresh RequestOptions
 * with a placeholder, an error drawable, a crop or a circle or rounded-corner transformation, then
 * start the request with Glide.with(BaseApp.getInstance()); the rounded loaders and one circle
 * loader use another context instead. pause and resume act on the request manager for that same
 * BaseApp context. getLatestPhoto relies on getScreenshotsPath and getBucketId to query two
 * MediaStore folders, and it returns the newer of the two hits.
 */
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

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.ByteArrayOutputStream;
import java.io.File;


import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Static wrappers around Glide. Each method builds a new RequestOptions, so settings made for one call never
 * carry into another.
 */
public class MyImageLoader {

    public static void downloadImage(String url, int size, SimpleTarget<Bitmap> target) {
        RequestOptions requestOptions = new RequestOptions();
        // RequestOptions changes this object in place, so the size holds even though the returned
        // value is dropped; with size 200 Glide targets a 200 by 200 bitmap.
        requestOptions.override(size, size);
        Glide.with(BaseApp.getInstance()).asBitmap().load(url).apply(requestOptions).into(target);
    }

    public static void downloadImage2(String url, SimpleTarget<Bitmap> target) {
        RequestOptions requestOptions = new RequestOptions();
        // With both caches skipped, each call fetches url again and nothing is kept for later
        // calls.
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(BaseApp.getInstance()).asBitmap().load(url).apply(requestOptions).into(target);
    }

    /**
     * Builds the bucket_id that getLatestPhoto matches, as the decimal String.hashCode of the
     * lowercased folder path; the hash can be negative, which gives a leading minus sign. The
     * value has to agree with the bucket_id that MediaStore stores for that folder, or the queries
     * return no rows.
     */
    private static String getBucketId(String path) {
        String lowerPath = path.toLowerCase();
        return String.valueOf(lowerPath.hashCode());
    }

    /**
     * Returns the date_modified value and the file path of the newest image in the camera folder
     * or the screenshots folder, or null when neither query finds a row.
     */
    public static Pair<Long, String> getLatestPhoto(Context context) {
        Pair<Long, String> cameraPhoto = null;
        Pair<Long, String> screenshotPhoto = null;
        // Both folders are built from the external storage root, so a device that keeps them
        // elsewhere gives an id that matches no rows.
        String cameraPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        String screenshotsPath = getScreenshotsPath();
        String id1 = getBucketId(cameraPath);
        String id2 = getBucketId(screenshotsPath);
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED,
        };
        String selection = "bucket_id = ?";
        // One array serves both queries: slot 0 first holds the camera id, then is overwritten
        // with the screenshots id before the second query.
        String[] selectionArgs = {""};
        Cursor cursor = null;
        //获取相机拍摄的相片
        selectionArgs[0] = id1;
        // Sorting by date_modified descending puts the newest image in the first row, so only that
        // row is read.
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "date_modified DESC");
        if (cursor.moveToFirst()) {
            // The Range lint is suppressed because both columns are in the projection, so
            // getColumnIndex finds them.
            @SuppressLint("Range") long _date_token = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            @SuppressLint("Range") String _url_token = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cameraPhoto = new Pair<Long, String>(_date_token, _url_token);
        }
        // The cursor is closed before the variable is reused for the second query.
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
        // The strict greater-than sends ties to the screenshot: with camera 500 and screenshot 500
        // the screenshot pair is returned, while with 600 and 500 the camera pair wins.
        if (cameraPhoto != null && screenshotPhoto != null) {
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
     * Prefers DCIM/Screenshots and switches to Pictures/Screenshots only when the first folder is
     * absent; the second path is returned without checking that it exists.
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
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.icon_main_default_wave)
                .placeholder(R.drawable.icon_main_default_wave);
        // Uri.fromFile treats imgUrl as a local file path, and the default wave drawable shows
        // while loading and again if the load fails.
        Glide.with(BaseApp.getInstance())
                .load(Uri.fromFile(new File(imgUrl)))
                .apply(options)
                .into(img);
    }

    public static void loadCircleImage(Bitmap reSource, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.drawable.icon_main_avatar)
                .transform(new CircleCrop());
        Glide.with(BaseApp.getInstance())
                .load(reSource)
                .apply(options)
                .into(img);
    }

    /**
     * The int is a resource id decoded as a GIF; with both caches off, each call decodes it from
     * the resource again.
     */
    public static void loadGif(int url, ImageView img) {
        Glide.with(BaseApp.getInstance())
                .asGif()  //指定 gif 格式
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(img);
    }


    public static void loadHomeImage(String url, ImageView img) {
        RequestOptions options = new RequestOptions();
        Glide.with(BaseApp.getInstance())
                .load(url)
                .apply(options)
                .into(img);
    }

    public static void loadImage(String url, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.pic_zhanwei_day)
                .error(R.drawable.pic_zhanwei_day)
                .dontAnimate();
        Glide.with(BaseApp.getInstance())
                .load(url)
                .apply(options)
                .into(img);
    }

    public static void loadImageBanner(String url, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.drawable.pic_zhanwei_day);
        Glide.with(BaseApp.getInstance())
                .load(url)
                .apply(options)
                .into(img);
    }

    public static void loadImageNormal(String img, ImageView view) {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        Glide.with(BaseApp.getInstance())
                .load(img)
                .apply(options)
                .into(view);
    }

    /**
     * The listener is told of each success or failure, and a callback that returns true leaves
     * setting the view to the listener rather than to Glide.
     */
    public static void loadImageWithProgress(String img, ImageView view, RequestListener listener) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.pic_zhanwei_day);
        Glide.with(BaseApp.getInstance())
                .load(img)
                .apply(requestOptions)
                .listener(listener)
                .into(view);
    }

    public static void loadMusicImage(String url, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.icon_music_logo_default)
                .centerCrop();
        Glide.with(BaseApp.getInstance())
                .load(url)
                .apply(options)
                .into(img);
    }

    /**
     * Holds only requests made through Glide.with(BaseApp.getInstance()), and they stay on hold
     * until resume is called.
     */
    public static void pause() {
        Glide.with(BaseApp.getInstance()).pauseRequests();
    }

    public static void resume() {
        Glide.with(BaseApp.getInstance()).resumeRequests();
    }


    public static void loadQmImage(Bitmap reSource, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        Glide.with(BaseApp.getInstance())
                .load(reSource)
                .apply(options)
                .into(img);
    }

    public static void loadRoundImage(Bitmap reSource, ImageView img, int roundingValue) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.translucent_black_05);
        // Both transformations are applied together; roundingValue goes only to RoundedCorners.
        options.transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(roundingValue)));
        // This load goes through the context from AppManager rather than the BaseApp instance used
        // by most loaders here.
        Glide
                .with(AppManager.getAppManager().getContext())
                .load(reSource)
                .apply(options)
                .into(img);
    }

    /**
     * url is a local file path; for a video file Glide decodes a still frame, centre-cropped, and
     * the loading icon stands in while loading and on failure.
     */
    public static void loadVideoImage(String url, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.icon_video_loading)
                .placeholder(R.drawable.icon_video_loading)
                .centerCrop();
        Glide.with(BaseApp.getInstance())
                .load(Uri.fromFile(new File(url)))
                .apply(options)
                .into(img);
    }

    /**
     * No override is set here, so the bitmap is sized by the target itself.
     */
    public static void downloadImage(String url, SimpleTarget<Bitmap> target) {
        Glide.with(BaseApp.getInstance())
                .asBitmap()
                .load(url)
                .into(target);
    }

    public static void loadCircleImage(Context context, int img, ImageView view) {
        RequestOptions options = new RequestOptions();
        // The options from RequestOptions.bitmapTransform are applied first, then the new, unchanged options object.
        Glide.with(context)
                .load(img)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .apply(options)
                .into(view);
    }

    public static void loadImageNormal(int img, ImageView view) {
        RequestOptions options = new RequestOptions();
        Glide.with(BaseApp.getInstance())
                .load(img)
                .apply(options)
                .into(view);
    }

    /**
     * defImg serves as both placeholder and error image, so a failed load leaves the default
     * shown.
     */
    public static void loadImageNormal(String img, ImageView view, int defImg) {
        RequestOptions options = new RequestOptions();
        options.placeholder(defImg)
                .error(defImg)
                .dontAnimate();
        Glide.with(BaseApp.getInstance())
                .load(img)
                .apply(options)
                .into(view);
    }

    public static void loadMusicImage(int url, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.icon_music_logo_default)
                .centerCrop();
        Glide.with(BaseApp.getInstance())
                .load(url)
                .apply(options)
                .into(img);
    }

    @SuppressLint("CheckResult")
    public static void loadRoundImage(int img, ImageView view, int dp) {
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.drawable.pic_zhanwei_day)
                .centerInside()
                .transform(new RoundedCorners(dp));
        Glide
                .with(AppManager.getAppManager().getContext())
                .load(img)
                .apply(options)
                .into(view);
    }

    public static void loadCircleImage(String img, ImageView view) {
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.drawable.icon_main_avatar)
                .transform(new CircleCrop());
        Glide.with(BaseApp.getInstance())
                .load(img)
                .apply(options)
                .into(view);
    }

    public static void loadImage(Uri img, ImageView view) {
        RequestOptions options = new RequestOptions();
        Glide.with(BaseApp.getInstance())
                .load(img)
                .apply(options)
                .into(view);
    }

    /**
     * The bitmap is encoded to PNG bytes on the calling thread before Glide decodes them again;
     * PNG is lossless, so the quality of 100 has no effect.
     */
    public static void loadImageNormal(Bitmap bitmap, ImageView view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imgByte = stream.toByteArray();
        Glide.with(BaseApp.getInstance())
                .load(imgByte)
                .into(view);
    }

    /**
     * Same circle treatment as the other loadCircleImage overloads, with the int taken as a
     * drawable resource id.
     */
    public static void loadCircleImage(int url, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.drawable.icon_main_avatar)
                .transform(new CircleCrop());
        Glide.with(BaseApp.getInstance())
                .load(url)
                .apply(options)
                .into(img);
    }
}
