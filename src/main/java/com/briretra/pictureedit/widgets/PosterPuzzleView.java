/*
 * Composites user photos into frame regions under a background bitmap, and lets the user select,
 * pan, rotate, replace and add effects to each photo before capturing the result. Template mode
 * (loadPuzzleType, setPuzzle, sortFrames, buildFrames) scales template frames to the scaled
 * background. Long mode (loadImages) stacks photos vertically at screen width. frameList,
 * imageList and imageInfoList are parallel lists of shared state, paired by index and by each
 * frame's imageSort. onDraw paints photos clipped to their frame shapes, then the background over
 * them, then the selection border; onTouchEvent selects a frame on down, previews the pan on move,
 * and clamps and stores the offset on up.
 */
package com.briretra.pictureedit.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.briretra.baseproject.utils.Arith;
import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.GsonUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.ChooseInfo;
import com.briretra.pictureedit.bean.FrameInfo;
import com.briretra.pictureedit.bean.PuzzleData;
import com.briretra.pictureedit.bean.PuzzleInfo;
import com.briretra.pictureedit.bean.PuzzleType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PosterPuzzleView extends View {
    /**
     * Drawn over the photos. Once set, onMeasure sizes the view to it, so nothing is drawn or
     * measured specially until one of the load methods sets it.
     */
    private Bitmap backgroundBitmap = null;

    /**
     * Cached background size, used by onMeasure, by the centering offset in onDraw, and by
     * shiftFrames when the long layout grows or shrinks.
     */
    private int backgroundWidth = 0;
    private int backgroundHeight = 0;
    /**
     * Shared by the selection border and by drawBackground; its stroke settings have no effect on
     * bitmap drawing.
     */
    private Paint strokePaint;
    /**
     * Frames in background coordinates; selectedIndex and the touch handler index into this list.
     */
    private List<FrameInfo> frameList;
    /**
     * Bitmaps actually drawn. rotateImage and applyEffect replace entries here only.
     */
    private List<PuzzleInfo> imageList;
    /**
     * Holds the entries as loaded and their effect index; getSelectBitmap reads it to get the
     * photo without an applied effect.
     */
    private List<PuzzleInfo> imageInfoList;

    /**
     * -1 means no frame is selected.
     */
    private int selectedIndex = -1;

    /**
     * Touch-down point in view coordinates. The pan delta is measured from here.
     */
    private int downX = 0;
    private int downY = 0;
    /**
     * Live drag delta, applied only to the selected frame while drawing, until ACTION_UP folds it
     * into the frame's stored offset.
     */
    private int moveX = 0;
    private int moveY = 0;
    /**
     * When true, ACTION_MOVE is consumed without panning, and ACTION_UP only notifies and redraws.
     */
    private boolean isLongMode = false;
    /**
     * Centering translation set in onDraw; findFrameAt adds it to turn frame coordinates into
     * touch coordinates, so hit tests use the last draw's value.
     */
    private float offsetX;
    private float offsetY;

    private Context context;
    private OnImageClickListener listener;
    /**
     * Scratch copy reused by sortFrames so the caller's list order is not changed.
     */
    private List<FrameInfo> sortList;
    /**
     * Selection as of the previous ACTION_UP; a second tap on the same frame without dragging
     * deselects it.
     */
    private int lastSelectedIndex = -1;
    /**
     * True once the drag exceeds 20 px on either axis; a drag never toggles the selection off.
     */
    private boolean isDragging = false;
    /**
     * Target width for long-mode images and backgrounds.
     */
    private final int screenWidth;
    /**
     * Set only by loadImages; then rotating resizes the frame to the image and moves the frames
     * below it.
     */
    private boolean isFitWidth = false;
    /**
     * Adds a 2 dp gap around long-mode images, used again by computeImageSize.
     */
    private boolean hasPadding = false;

    public PosterPuzzleView(Context context) {
        this(context, null);
    }

    public PosterPuzzleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends here. The lists start empty, so a touch before any content is loaded
     * finds no frame.
     */
    public PosterPuzzleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imageList = new ArrayList<>();
        imageInfoList = new ArrayList<>();
        frameList = new ArrayList<>();
        screenWidth = DisplayUtil.getScreenWidth(context);
        initPaint();
    }


    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选中的位置(同步位置的作用）
     */
    public void setSelectPosition(int selectPosition) {
        // Lets the host keep the toggle logic in onTouchEvent in step with a selection made
        // outside the view.
        lastSelectedIndex = selectPosition;
    }

    // 释放背景和所有图片bitmap
    public void release() {
        // Recycles the background first, then every displayed photo bitmap.
        recycleBackground();
        recycleImages();
    }

    // 3. 释放背景bitmap
    public void recycleBackground() {
        // No-op when nothing is loaded; the field is cleared only when a live bitmap was recycled
        // here.
        if (backgroundBitmap == null) {
            return;
        }
        if (!backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        System.gc();

    }

    // 4. 释放所有图片bitmap
    public void recycleImages() {
        // Recycles only the bitmaps held in imageList; the entries themselves stay in the list.
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        for (PuzzleInfo puzzleInfo : imageList) {
            if (puzzleInfo == null) {
                continue;
            }
            if (puzzleInfo.getImageBmp() == null) {
                continue;
            }
            if (puzzleInfo.getImageBmp().isRecycled()) {
                continue;
            }
            puzzleInfo.getImageBmp().recycle();
        }
        System.gc();
    }

    /**
     * 替换图片
     *
     * @param path
     * @param newPath
     */
    public void replaceImage(String path, String newPath, boolean isReplace, int mIndex) {
        // Returns silently if either path is empty or nothing is loaded yet.
        if (TextUtil.isEmpty(path) || TextUtil.isEmpty(newPath) || imageList.size() == 0 || frameList.size() == 0) {
            return;
        }

        //查找替换图片的索引
        int index = -1;
        // No break, so with duplicate paths the last match wins.
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getImagePath().equals(path)) {
                index = i;
            }
        }
        // With isReplace the caller picks the slot directly, and the path search result is
        // ignored.
        if (isReplace) {
            index = mIndex;
        }
        if (index == -1) {
            return;
        }

        // The frame at the same index as the image, which is the pairing buildFrames creates
        // (imageSort equals index).
        FrameInfo frameInfo = frameList.get(index);

        // 加载新图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size so a sample size can be chosen before the full decode.
        options.inJustDecodeBounds = true;
        Bitmap tempBitmap = BitmapFactory.decodeFile(newPath, options);
        int inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, frameInfo.getWidth(), frameInfo.getHeight());
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        tempBitmap = BitmapFactory.decodeFile(newPath, options);
        // Scaled to cover the frame on both axes; one axis may overflow.
        tempBitmap = scaleBitmapToFit(tempBitmap, frameInfo.getWidth(), frameInfo.getHeight());
        // 删除旧的imageInfo
        PuzzleInfo puzzleInfo = imageList.remove(index);
        imageInfoList.remove(index);
        if (puzzleInfo != null && puzzleInfo.getImageBmp() != null && !puzzleInfo.getImageBmp().isRecycled()) {
            puzzleInfo.getImageBmp().recycle();
        }

        // A fresh entry goes into both lists at the same index, so the new photo starts with no
        // effect index.
        PuzzleInfo newImageInfo = new PuzzleInfo(newPath, tempBitmap);
        imageList.add(index, newImageInfo);
        imageInfoList.add(index, newImageInfo);
        // The pan offsets belonged to the old image and are reset.
        frameInfo.setImageOffsetX(0);
        frameInfo.setImageOffsetY(0);
        // Centers the overflow inside the frame: frame 300 wide and bitmap 400 wide give startX =
        // left edge − 50.
        if (tempBitmap != null) {
            int startX = Math.min(frameInfo.getLeftTopX(), frameInfo.getLeftBottomX());
            int startY = Math.min(frameInfo.getLeftTopY(), frameInfo.getRightTopY());
            if (tempBitmap.getWidth() > frameInfo.getWidth()) {
                startX -= (tempBitmap.getWidth() - frameInfo.getWidth()) / 2;
            }
            if (tempBitmap.getHeight() > frameInfo.getHeight()) {
                startY -= (tempBitmap.getHeight() - frameInfo.getHeight()) / 2;
            }
            frameInfo.setStartX(startX);
            frameInfo.setStartY(startY);
        }
        invalidate();
    }

    public void resetEffects() {
        // Only clears the recorded effect index; the displayed bitmaps in imageList keep any
        // effect.
        if (imageInfoList == null || imageInfoList.size() == 0) {
            return;
        }
        for (PuzzleInfo puzzleInfo : imageInfoList) {
            puzzleInfo.setEffectIndex(0);
        }
    }

    /**
     * The index must be valid for both imageList and frameList. The previous height is kept so
     * shiftFrames can move the frames below.
     */
    public void rotateImage(int index) {
        if (imageList.size() == 0) {
            return;
        }
        PuzzleInfo imageInfo = imageList.get(index);
        if (imageInfo == null || imageInfo.getImageBmp() == null) {
            return;
        }

        Bitmap preBitmap = imageInfo.getImageBmp();
        //获取原图的高度
        int preHeight = preBitmap.getHeight();
        FrameInfo frameInfo = this.frameList.get(index);
        frameInfo.setImageOffsetX(0);
        frameInfo.setImageOffsetY(0);
        //旋转90°
        Bitmap rotateBmp = BitmapUtils.rotateBitmap(preBitmap, 90);

        //删除原图片，旋转后保持新的图片
        PuzzleInfo temp = imageList.remove(index);
        // In fit-width mode the size comes from the rotated image rescaled to the row width;
        // otherwise it is the frame size.
        int[] size = computeImageSize(rotateBmp, frameInfo);
        Bitmap bitmap = scaleBitmapToFit(rotateBmp, size[0], size[1]);
        //获取旋转后图片的高度
        int currentHeight = bitmap.getHeight();

        PuzzleInfo newImageInfo = new PuzzleInfo(imageInfo.getImagePath(), bitmap);
        // The degree accumulates modulo 360: 270 + 90 gives 0. applyEffect uses it to rotate an
        // effect bitmap the same way.
        newImageInfo.setDegree((temp.getDegree() + 90) % 360);
        this.imageList.add(index, newImageInfo);
        // In fit-width mode the frame takes the rotated image's size, and every later frame moves
        // by the height change.
        if (isFitWidth) {
            frameInfo.setWidth(size[0]);
            frameInfo.setHeight(size[1]);
            shiftFrames(index, preHeight, currentHeight);
        }
        // Same centering rule as replaceImage, applied to the rotated bitmap.
        int startX = Math.min(frameInfo.getLeftTopX(), frameInfo.getLeftBottomX());
        int startY = Math.min(frameInfo.getLeftTopY(), frameInfo.getRightTopY());
        //如果新图片的宽大于原宽，减掉宽的超出部分/2
        int currentBitmapWidth = bitmap.getWidth();
        int currentBitmapHeight = bitmap.getHeight();
        if (currentBitmapWidth > frameInfo.getWidth()) {
            startX -= (currentBitmapWidth - frameInfo.getWidth()) / 2;
        }
        if (currentBitmapHeight > frameInfo.getHeight()) {
            startY -= (currentBitmapHeight - frameInfo.getHeight()) / 2;
        }

        frameInfo.setStartX(startX);
        frameInfo.setStartY(startY);

        invalidate();
    }

    /**
     * 底部框上移
     *
     * @param index
     * @param preHeight
     * @param currentHeight
     */
    private void shiftFrames(int index, int preHeight, int currentHeight) {
        // Positive when the image got shorter. Example: 800 → 500 gives diff 300, so this frame's
        // bottom rises 300, every later frame moves up 300 as a whole, and the background height
        // drops by 300.
        int diff = preHeight - currentHeight;
        // This assumes frames are stacked top to bottom in list order, as loadImages builds them.
        for (int i = index; i < frameList.size(); i++) {
            FrameInfo tempInfo = frameList.get(i);
            if (i == index) {
                tempInfo.setLeftBottomY(tempInfo.getLeftBottomY() - diff);
                tempInfo.setRightBottomY(tempInfo.getRightBottomY() - diff);
            } else {
                tempInfo.setStartY(tempInfo.getStartY() - diff);

                tempInfo.setLeftTopY(tempInfo.getLeftTopY() - diff);
                tempInfo.setRightTopY(tempInfo.getRightTopY() - diff);

                tempInfo.setLeftBottomY(tempInfo.getLeftBottomY() - diff);
                tempInfo.setRightBottomY(tempInfo.getRightBottomY() - diff);
            }
        }
        this.backgroundHeight -= diff;
        // New layout params carry the changed height; drawBackground stretches the existing
        // background bitmap to fit.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backgroundWidth, backgroundHeight);
        setLayoutParams(layoutParams);
    }

    public Bitmap captureBitmap() {
        // The selection is cleared first so the border is not part of the captured image.
        selectedIndex = -1;
        invalidate();
        setDrawingCacheEnabled(true);
        buildDrawingCache(true);
        Bitmap temp = getDrawingCache(true);
        Bitmap bitmap = null;
        // The cache is copied into a separate ARGB_8888 bitmap before the cache bitmap is
        // recycled, so the returned bitmap stays usable.
        bitmap = copyBitmap(temp);
        if (temp != null && !temp.isRecycled()) {
            temp.recycle();
        }
        setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * sortFrames first assigns photos to frames from top to bottom. Then the background is scaled,
     * to screen width in long mode or through BitmapUtils.resetBitmap otherwise, and frames are
     * rebuilt with the ratio of new to original size, e.g. 540 / 1080 gives 0.5.
     */
    public void setPuzzle(Bitmap bitmap, List<FrameInfo> list, List<ChooseInfo> chooseInfoList, boolean isLongMode) {
        this.isLongMode = isLongMode;
        this.isFitWidth = false;
        sortFrames(list, chooseInfoList);

        if (isLongMode) {
            this.backgroundBitmap = BitmapUtils.resetBitmapLong(bitmap, screenWidth);
        } else {
            this.backgroundBitmap = BitmapUtils.resetBitmap(this, bitmap);
        }

        backgroundWidth = backgroundBitmap.getWidth();
        backgroundHeight = backgroundBitmap.getHeight();
        if (isLongMode) {
            // Only long mode pushes the background size to the parent through layout params.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(backgroundWidth, backgroundHeight);
            setLayoutParams(params);
        }

        Log.e("lzr", "图片，宽：" + backgroundWidth + ",高：" + backgroundHeight);

        float scaleWidth = (float) Arith.div(backgroundWidth, bitmap.getWidth(), 2);
        float scaleHeight = (float) Arith.div(backgroundHeight, bitmap.getHeight(), 2);
        Log.e("lzr", "图片缩放，宽：" + scaleWidth + ",高：" + scaleHeight);
        buildFrames(list, scaleWidth, scaleHeight);
    }

    /**
     * @param chooseInfoList
     * @param withPadding
     */
    public void loadImages(List<ChooseInfo> chooseInfoList, boolean withPadding) {
        // Switches to stacked fit-width mode and empties all content right away; the new content
        // appears only when onPostExecute runs.
        this.isLongMode = true;
        this.isFitWidth = true;
        this.hasPadding = withPadding;
        imageList.clear();
        imageInfoList.clear();
        frameList.clear();
        selectedIndex = -1;
        // The decoding and layout run off the main thread into local lists. onPostExecute
        // publishes them on the main thread, so drawing and touch never see half-built lists.
        new AsyncTask<Void, Void, Integer>() {
            private final List<PuzzleInfo> newImages = new ArrayList<>();
            private final List<FrameInfo> newFrames = new ArrayList<>();

            @Override
            protected Integer doInBackground(Void... voids) {
                int temp = 0;
                int space = 0;
                if (withPadding) {
                    space = DisplayUtil.dip2px(context, 2.0F);
                }
                int mTotalHeight = 0;
                for (int i = 0; i < chooseInfoList.size(); i++) {
                    ChooseInfo chooseImageInfo = chooseInfoList.get(i);
                    // Each photo is scaled to the screen width minus a gap on both sides.
                    int width = screenWidth - (2 * space);
                    Bitmap tempBitmap = BitmapFactory.decodeFile(chooseImageInfo.getPath());
                    tempBitmap = BitmapUtils.resetBitmapLong(tempBitmap, width);
                    int imageHeight = tempBitmap.getHeight();
                    // Running layout. With space 4 and heights 600 and 400, image 0 spans 4–604,
                    // image 1 spans 608–1008, and the returned length is 1012.
                    int curImageTop = mTotalHeight + space;
                    int curImageRight = screenWidth - space;
                    mTotalHeight += (imageHeight + space);
                    int curImageBottom = mTotalHeight;
                    int curImageLeft = screenWidth - space;
                    PuzzleInfo puzzleInfo = new PuzzleInfo(chooseImageInfo.getPath(), tempBitmap);
                    newImages.add(puzzleInfo);
                    FrameInfo frameInfo = new FrameInfo();
                    frameInfo.setPath(chooseImageInfo.getPath());
                    frameInfo.setLeftTopX(space);
                    frameInfo.setLeftTopY(curImageTop);
                    frameInfo.setRightTopX(curImageRight);
                    frameInfo.setRightTopY(curImageTop);

                    frameInfo.setLeftBottomX(space);
                    frameInfo.setLeftBottomY(curImageBottom);
                    frameInfo.setRightBottomX(curImageLeft);
                    frameInfo.setRightBottomY(curImageBottom);

                    // The image fits the frame width exactly, so it starts at the frame's top-left
                    // corner.
                    frameInfo.setStartX(Math.min(space, space));
                    frameInfo.setStartY(Math.min(curImageTop, curImageTop));
                    frameInfo.setWidth(width);
                    frameInfo.setHeight(imageHeight);
                    // Pairs frame i with image i for drawImages.
                    frameInfo.setImageSort(i);
                    newFrames.add(frameInfo);
                }
                // The final space adds the bottom gap below the last image.
                temp = mTotalHeight + space;
                return temp;
            }

            @Override
            protected void onPostExecute(Integer totalLength) {
                super.onPostExecute(totalLength);
                imageList.addAll(newImages);
                imageInfoList.addAll(newImages);
                frameList.addAll(newFrames);
                // A blank full-length ARGB_8888 bitmap stands in as the background, so the photos
                // under it show through, and it drives measuring.
                backgroundBitmap = Bitmap.createBitmap(screenWidth, totalLength, Bitmap.Config.ARGB_8888);
                backgroundWidth = screenWidth;
                backgroundHeight = totalLength;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(backgroundWidth, backgroundHeight);
                setLayoutParams(params);
                invalidate();
            }
        }.execute();
    }

    /**
     * Loads the background and the frame JSON from assets or from the file system. A JSON string
     * already stored on the type is reused instead of reading the file.
     */
    public void loadPuzzleType(Context context, PuzzleType t, List<ChooseInfo> list, boolean isLongMode) {
        Bitmap bg = null;
        String data = null;
        if (t.isAssets()) {
            try (InputStream is = context.getAssets().open(t.getImageSource())) {
                bg = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
                bg = null;
            }
            if (TextUtil.isEmpty(t.getJsonStr())) {
                data = GsonUtil.loadConfigWithAssets(context, t.getJsonPath());
            } else {
                data = t.getJsonStr();
            }
        } else {
            bg = BitmapFactory.decodeFile(t.getImageSource());
            if (TextUtil.isEmpty(t.getJsonStr())) {
                data = GsonUtil.convertCodeAndGetText(t.getJsonPath());
            } else {
                data = t.getJsonStr();
            }

        }
        // Garbled JSON is reported with a toast and nothing is loaded.
        if (TextUtil.isMessyCode(data)) {
            //json 乱码
            ToastUtil.s(context.getString(R.string.toast_image_decode_fail));
            return;
        }
        // If either the image or the data is missing, nothing changes and nothing is reported.
        if (data != null && bg != null) {
            LogUtil.e("json:" + data);
            PuzzleData puzzleData = (PuzzleData) GsonUtil.toObject(data, PuzzleData.class);
            setPuzzle(bg, puzzleData.getPuzzleList(), list, isLongMode);
            // The JSON is cached on the type so the next load skips the file read.
            t.setJsonStr(data);
        }
    }

    //获取当前选中的图片的bitmap 不是带效果的bitmap
    public PuzzleInfo getSelectBitmap() {
        // Requires a selection: selectedIndex must be a valid index when the list is non-empty.
        if (imageInfoList == null || imageInfoList.size() == 0) {
            return null;
        }
        return imageInfoList.get(selectedIndex);
    }

    /**
     * Replaces all content. Template coordinates are scaled into background space, and each
     * frame's photo is decoded, scaled to cover the frame and centered.
     */
    public void buildFrames(List<FrameInfo> frames, float scaleWidth, float scaleHeight) {
        this.imageList.clear();
        this.imageInfoList.clear();
        this.frameList.clear();
        //循环所有图片数据 创建bitmap和 page 数据
        for (int i = 0; i < frames.size(); i++) {
            FrameInfo frame = frames.get(i);

            int mLeftTopX = (int) (frame.getLeftTopX() * scaleWidth);
            int mLeftTopY = (int) (frame.getLeftTopY() * scaleWidth);


            int mRightTopX = (int) (frame.getRightTopX() * scaleWidth);

            int mRightTopY = (int) (frame.getRightTopY() * scaleWidth);


            int mLeftBottomX = (int) (frame.getLeftBottomX() * scaleWidth);
            int mLeftBottomY = (int) (frame.getLeftBottomY() * scaleWidth);

            int mRightBottomX = (int) (frame.getRightBottomX() * scaleWidth);
            int mRightBottomY = (int) (frame.getRightBottomY() * scaleWidth);


            // The box covers slanted quads: top edge 100–400 and bottom edge 90–410 give width
            // 320.
            int frameWidth = Math.max(mRightTopX - mLeftTopX, mRightBottomX - mLeftBottomX);
            int frameHeight = Math.max(mLeftBottomY - mLeftTopY, mRightBottomY - mRightTopY);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap tempBitmap;
            // 只读取图片长宽
            BitmapFactory.decodeFile(frame.getPath(), options);
            int inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, frameWidth, frameHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            tempBitmap = BitmapFactory.decodeFile(frame.getPath(), options);

            tempBitmap = scaleBitmapToFit(tempBitmap, frameWidth, frameHeight);

            // Origin is the leftmost left corner and the topmost top corner, before centering any
            // overflow.
            int startX = Math.min(mLeftTopX, mLeftBottomX);
            int startY = Math.min(mLeftTopY, mRightTopY);
            //如果新图片的宽大于原宽，减掉宽的超出部分/2
            int currentBitmapWidth = tempBitmap.getWidth();
            int currentBitmapHeight = tempBitmap.getHeight();
            if (currentBitmapWidth > frameWidth) {
                startX -= (currentBitmapWidth - frameWidth) / 2;
            }
            if (currentBitmapHeight > frameHeight) {
                startY -= (currentBitmapHeight - frameHeight) / 2;
            }


            // The top edge's tilt in degrees, stored on the frame.
            float angle = calculateRotation(mLeftTopX, mLeftTopY, mRightTopX, mRightTopY);
            LogUtil.e("排序.图片旋转角度：" + angle);
            PuzzleInfo imageInfo = new PuzzleInfo(frame.getPath(), tempBitmap);
            imageList.add(imageInfo);
            imageInfoList.add(imageInfo);

            FrameInfo frameInfo = new FrameInfo();
            //只是记录图片和对应的框的顺序
            frameInfo.setFrameId(i);

            frameInfo.setLeftTopX(mLeftTopX);
            frameInfo.setLeftTopY(mLeftTopY);

            frameInfo.setRightTopX(mRightTopX);
            frameInfo.setRightTopY(mRightTopY);

            frameInfo.setLeftBottomX(mLeftBottomX);
            frameInfo.setLeftBottomY(mLeftBottomY);

            frameInfo.setRightBottomX(mRightBottomX);
            frameInfo.setRightBottomY(mRightBottomY);

            frameInfo.setStartX(startX);
            frameInfo.setStartY(startY);

            // 存储绝对位置和宽高
            frameInfo.setWidth(frameWidth);
            frameInfo.setHeight(frameHeight);
            frameInfo.setAngle(angle);
            frameInfo.setImageSort(i);


            frameList.add(frameInfo);
        }

        invalidate();
    }

    /**
     * 设置特效，按原图片的旋转角度旋转后替换选中的图片
     *
     * @param newBitmap
     */
    public void applyEffect(Bitmap newBitmap, int effectIndex) {
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        if (selectedIndex == -1) {
            return;
        }
        //删除原图片，旋转后保持新的图片
        PuzzleInfo temp = imageList.remove(selectedIndex);
        ((PuzzleInfo) imageInfoList.get(selectedIndex)).setEffectIndex(effectIndex);
        int degree = (temp.getDegree()) % 360;
        Bitmap rotateBmp = BitmapUtils.rotateBitmap(newBitmap, degree);
        // Sized like rotateImage: fit-width size in long stacked mode, frame size otherwise.
        int[] size = computeImageSize(rotateBmp, frameList.get(selectedIndex));
        Bitmap bitmap = scaleBitmapToFit(rotateBmp, size[0], size[1]);
        PuzzleInfo newImageInfo = new PuzzleInfo(effectIndex, temp.getImagePath(), bitmap);
        newImageInfo.setDegree(degree);
        imageList.add(selectedIndex, newImageInfo);
        invalidate();
    }

    //1. 清理状态
    public void clearSelection() {
        selectedIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until a background exists.
        if (isBitmapInvalid(backgroundBitmap) || frameList == null || imageList == null) {
            return;
        }
        // 清除画布
        canvas.drawColor(Color.TRANSPARENT);
        int width = getWidth();
        int height = getHeight();
        Log.e("lzr", "控件，宽：" + width + ",高：" + height);
        // Centers the background in the view using integer division, e.g. view 1080 wide and
        // background 1000 wide give offset 40.
        offsetX = (width - backgroundWidth) / 2;
        offsetY = (height - backgroundHeight) / 2;
        // 居中绘制
        canvas.translate(offsetX, offsetY);
        // Order matters: photos first, then the background over them so its transparent windows
        // reveal them, then the border on top.
        drawImages(canvas);
        drawBackground(canvas);
        drawSelectedBorder(canvas);
        // The listener is told after every completed draw.
        if (listener != null) {
            listener.onDrawn();
        }

    }

    //2. 绘制所有图片
    private void drawImages(Canvas canvas) {
        Paint imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setColor(Color.WHITE);
        // The whole canvas is filled white beneath the photos.
        canvas.drawColor(Color.WHITE);
        // 绘制所有图片
        for (int i = 0; i < frameList.size(); i++) {
            canvas.save();
            FrameInfo page = frameList.get(i);
            // The photo is chosen through the frame's imageSort, not the loop index.
            PuzzleInfo puzzleInfo = imageList.get(page.getImageSort());
            Bitmap bmp = puzzleInfo.getImageBmp();
            if (bmp == null) {
                return;
            }

            // The frame quad is filled white, then used as the clip so the photo shows only inside
            // the frame.
            Path path = new Path();
            path.moveTo(page.getLeftTopX(), page.getLeftTopY());
            path.lineTo(page.getRightTopX(), page.getRightTopY());
            path.lineTo(page.getRightBottomX(), page.getRightBottomY());
            path.lineTo(page.getLeftBottomX(), page.getLeftBottomY());
            path.lineTo(page.getLeftTopX(), page.getLeftTopY());
            path.close();
            canvas.drawPath(path, imagePaint);
            canvas.clipPath(path);
            // Only the selected frame gets the live drag delta added to its stored offset.
            if (selectedIndex == i) {
                Log.e("lzr", "移动，X：" + moveX + ",Y：" + moveY + ",mImageOffsetX:" + page.getImageOffsetX() + " ,mImageOffsetY:" + page.getImageOffsetY());
                canvas.drawBitmap(bmp, page.getStartX() + page.getImageOffsetX() + moveX, page.getStartY() + page.getImageOffsetY() + moveY, imagePaint);
            } else {
                canvas.drawBitmap(bmp, page.getStartX() + page.getImageOffsetX(), page.getStartY() + page.getImageOffsetY(), imagePaint);
            }

            canvas.restore();
            canvas.save();
        }

    }

    //3.绘制背景
    private void drawBackground(Canvas canvas) {
        // Stretched into the current background size, which can differ from the bitmap after
        // shiftFrames.
        Rect rect = new Rect(0, 0, backgroundWidth, backgroundHeight);
        canvas.drawBitmap(backgroundBitmap, null, rect, strokePaint);
    }

    //4.绘制选中框
    private void drawSelectedBorder(Canvas canvas) {
        // Outlines the selected quad with the 6 px stroke paint.
        if (selectedIndex != -1) {
            FrameInfo page = frameList.get(selectedIndex);

            Path path = new Path();
            path.moveTo(page.getLeftTopX(), page.getLeftTopY());
            path.lineTo(page.getRightTopX(), page.getRightTopY());
            path.lineTo(page.getRightBottomX(), page.getRightBottomY());
            path.lineTo(page.getLeftBottomX(), page.getLeftBottomY());
            path.lineTo(page.getLeftTopX(), page.getLeftTopY());
            path.close();

            canvas.drawPath(path, strokePaint);
        }
    }


    // 缩放并保持长宽比，返回新的Bitmap
    private static Bitmap scaleBitmapToFit(Bitmap source, int targetWidth, int targetHeight) {
        if (source == null) {
            return null;
        }
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        float scaleWidth = ((float) targetWidth) / srcWidth;
        float scaleHeight = ((float) targetHeight) / srcHeight;
        float scale = scaleWidth >= scaleHeight ? scaleWidth : scaleHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(source, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    // 计算缩放比例
    private int calculateInSampleSize(int outWidth, int outHeight, int width, int height) {
        int inSampleSize = 0;
        if (width >= outWidth || height >= outHeight) {
            return inSampleSize;
        }

        int ratioWidth = outWidth / width;
        int ratioHeight = outHeight / height;
        inSampleSize = ratioWidth > ratioHeight ? ratioHeight : ratioWidth;

        int i = 2;
        while (inSampleSize > i) {
            i *= 2;
        }
        return i >> 1;
    }

    /**
     * 排序数据
     *
     * @param dataList
     */
    private void sortFrames(List<FrameInfo> dataList, List<ChooseInfo> chooseImageInfos) {
        for (int i = 0; i < dataList.size(); i++) {
            FrameInfo info = dataList.get(i);
            info.setFrameId(i);
            info.setImageSort(i);
            info.setStartY(Math.min(info.getLeftTopY(), info.getRightTopY()));
        }
        LogUtil.e("排序前：" + dataList.toString());
        if (sortList == null) {
            sortList = new ArrayList<>();
        }
        sortList.clear();
        sortList.addAll(dataList);
        // Sorts a copy by top edge ascending; Collections.sort is stable, so frames at the same
        // height keep their input order.
        Collections.sort(sortList, (o1, o2) -> compareByStartY(o1, o2));

        LogUtil.e("排序中：" + dataList.toString());
        // The i-th topmost frame gets imageSort i and the i-th chosen photo's path, so photos fill
        // frames top to bottom; chooseImageInfos needs at least as many entries as frames.
        for (int i = 0; i < sortList.size(); i++) {
            FrameInfo sortInfo = sortList.get(i);
            for (FrameInfo frameInfo : dataList) {
                if (sortInfo.getFrameId() == frameInfo.getFrameId()) {
                    frameInfo.setImageSort(i);
                    frameInfo.setPath(chooseImageInfos.get(i).getPath());
                    break;
                }

            }
        }
        LogUtil.e("排序后：" + dataList.toString() + ",mSortList：" + sortList.toString());

    }

    private static int compareByStartY(FrameInfo piece1, FrameInfo piece2) {
        return piece1.getStartY() - piece2.getStartY();
    }


    /**
     * The angle of the top edge in degrees, with y growing downward. (0,0)–(100,100) gives 45, and
     * (0,100)–(100,0) gives −45.
     */
    private float calculateRotation(int x1, int y1, int x2, int y2) {
        Point topLeft = new Point(x1, y1);
        Point topRight = new Point(x2, y2);
        if (y1 < y2) {//右边低,正
            return (float) (Math.atan2(topRight.y - topLeft.y, topRight.x - topLeft.x) * (180 / Math.PI));
        } else {//左边低，负
            return (float) -(Math.atan2(topLeft.y - topRight.y, topRight.x - topLeft.x) * (180 / Math.PI));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a background exists, the view reports exactly the background size, whatever the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.e("onMeasure=======widthMeasureSpec=" + widthMeasureSpec + ",heightMeasureSpec=" + heightMeasureSpec);
        if (isBitmapInvalid(backgroundBitmap)) {
            return;
        }
        LogUtil.e("onMeasure=======mBackgroundWidth=" + backgroundWidth + ",mBackgroundHeight=" + backgroundHeight);
        setMeasuredDimension(backgroundWidth, backgroundHeight);
    }

    //进行计算
    private int[] computeImageSize(Bitmap rotateBmp, FrameInfo pageInfo) {

        int width = 0;
        int height = 0;
        int space = 0;
        if (hasPadding) {
            space = DisplayUtil.dip2px(context, 2.0F);
        }
        if (isFitWidth) {
            rotateBmp = BitmapUtils.resetBitmapLong(rotateBmp, screenWidth - (2 * space));
            width = rotateBmp.getWidth();
            height = rotateBmp.getHeight();
        } else {
            width = pageInfo.getWidth();
            height = pageInfo.getHeight();
        }

        return new int[]{width, height};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按下
                downX = (int) event.getX();
                downY = (int) event.getY();

                // Selects the frame under the finger, or -1 on a miss; any previous drag delta is
                // dropped.
                int clickIndex = findFrameAt(downX, downY);
                if (selectedIndex != clickIndex) {
                    selectedIndex = findFrameAt(downX, downY);
                }
                moveX = 0;
                moveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isLongMode) {
                    return true;
                }
                // The delta is measured from the down point, not from the last move event.
                moveX = (int) (event.getX() - downX);
                moveY = (int) (event.getY() - downY);

                Log.e("lzr", "拖动的X1：" + moveY);

                // A move of more than 20 px on either axis counts as a drag, not a tap.
                int distance = Math.max(Math.abs(moveX), Math.abs(moveY));
                if (distance > 20) {
                    isDragging = true;
                } else {
                    isDragging = false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // The path is captured before a possible deselection, so the listener still
                    // gets the tapped frame's path with index -1; it is "" when nothing was hit.
                    String path = "";
                    if (selectedIndex != -1) {
                        path = frameList.get(selectedIndex).getPath();
                    }
                    // A tap without dragging on the frame that was already selected toggles it
                    // off.
                    if (!isDragging && (lastSelectedIndex == selectedIndex)) {
                        selectedIndex = -1;
                    }
                    listener.onSelected(path, selectedIndex);
                    lastSelectedIndex = selectedIndex;
                    isDragging = false;
                }
                if (isLongMode) {
                    invalidate();
                    return true;
                }

                moveX = 0;
                moveY = 0;
                if (selectedIndex == -1) {
                    break;
                }

                // The frame and its photo are looked up by the same index.
                FrameInfo info = frameList.get(selectedIndex);
                Bitmap bitmap = imageList.get(selectedIndex).getImageBmp();
                if (bitmap == null) {
                    break;
                }
                int infoImageOffsetX = info.getImageOffsetX();
                int infoImageOffsetY = info.getImageOffsetY();

                int infoStartX = info.getStartX();
                int infoStartY = info.getStartY();
                int infoLeftTopX = info.getLeftTopX();
                int infoLeftTopY = info.getLeftTopY();
                //拖动起始X/Y 需要拖拉的图片上的x/y
                int diffX = Math.abs(infoStartX - infoLeftTopX);
                int diffY = Math.abs(infoStartY - infoLeftTopY);
                // The new offset is the stored offset plus this gesture's total delta, so pans add
                // up across gestures.
                int x = (int) (infoImageOffsetX + (event.getX() - downX));
                int y = (int) (infoImageOffsetY + (event.getY() - downY));

                Log.e("lzr", "拖动的X2：" + x);
                Log.e("lzr", "拖动的Y2：" + y);

                // Clamps the offset to [−(bitmapWidth − frameWidth − diffX), diffX] so no photo
                // edge moves inside the frame. Frame 300, bitmap 400 and diffX 50 give a range of
                // −50 to 50.
                if (x > diffX) {
                    x = diffX;
                }
                if (x < 0 - (bitmap.getWidth() - info.getWidth() - diffX)) {
                    x = (0 - (bitmap.getWidth() - info.getWidth() - diffX));
                }

                if (y > diffY) {
                    y = diffY;
                }
                if (y < 0 - (bitmap.getHeight() - info.getHeight() - diffY)) {
                    y = (0 - (bitmap.getHeight() - info.getHeight() - diffY));
                }
                Log.e("lzr", "拖动的Y2===：" + y);
                info.setImageOffsetX(x);
                info.setImageOffsetY(y);
                invalidate();

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is dropped: the image goes back to its stored offset.
                moveX = 0;
                moveY = 0;
                invalidate();
                break;

        }
        // Every event is consumed, so the gesture always continues to this view.
        return true;
    }


    /**
     * 查找点击的框的位置
     *
     * @param clickX
     * @param clickY
     * @return
     */
    private int findFrameAt(int clickX, int clickY) {
        int frameSize = frameList.size();
        int hitIndex = -1;
        for (int i = 0; i < frameSize; i++) {
            FrameInfo page = frameList.get(i);
            int left = (int) (page.getLeftTopX() + offsetX);
            int top = (int) (page.getLeftTopY() + offsetY);
            int width = (int) page.getWidth();
            int height = (int) page.getHeight();
            if (isPointInRect(clickX, clickY, left, top, width, height)) {
                hitIndex = i;
            }
        }
        return hitIndex;
    }


    //提取重复的Bitmap检查
    private boolean isBitmapInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Draws the source into a new bitmap so the source can be recycled without affecting the copy.
     */
    private Bitmap copyBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (newBitmap != null) {
            Canvas canvas = new Canvas(newBitmap);
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(source, rect, rect, null);
        }
        return newBitmap;
    }

    //初始化画笔
    private void initPaint() {
        // Anti-aliased 6 px stroke in the app's accent color, used for the selection border.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(6f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.color_bg_FFD250));
    }

    //简化点是否在矩形内的判断
    private boolean isPointInRect(int x, int y, int rectX, int rectY, int rectWidth, int rectHeight) {
        Log.e("lzr", "点击的x:" + x + ",y:" + y + ",矩形的x：" + rectX + ",y:" + rectY + ",矩形宽：" + rectWidth + ",高：" + rectHeight);
        // Edges are inclusive on all four sides.
        return x >= rectX && x <= rectX + rectWidth && y >= rectY && y <= rectY + rectHeight;
    }


    /**
     * onDrawn fires after each draw; onSelected fires on each ACTION_UP with the hit frame's path
     * and the resulting selection index.
     */
    public interface OnImageClickListener {
        void onDrawn();

        void onSelected(String path, int position);
    }
}
