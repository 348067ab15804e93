/*
 * Holds one cut-out image on the editing canvas: its bitmap, a transform matrix, the paths
 * recorded on it, and its bounding rectangle with four corner squares. setRect fills the
 * rectangle, its Region and the corners together. getEraserPathRect clips every recorded path to a
 * given region to measure the area the paths cover.
 */
package com.briretra.pictureedit.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import androidx.annotation.Nullable;

import com.briretra.pictureedit.widgets.CutoutView;

import java.util.ArrayList;
import java.util.List;

public class CutOutPic {
    private Bitmap bitmap;
    private Matrix matrix;
    private long id = 0;
    private List<PathEvent> pathList;
    /**
     * Side length of each corner square, read from CutoutView.defaultWidth when the object is
     * created. setRect uses the value current at that call, so changing this field later does not
     * move corners that were already built.
     */
    public int GROUND = CutoutView.defaultWidth;
    public Rect leftBottomRect;
    public Rect rightBottomRect;
    public Rect leftTopRect;
    public Rect rightTopRect;
    private Rect bitmapRect;
    private boolean isShowRect = false;
    /**
     * Stays null until setRect runs, even though getRect lazily returns an empty Rect.
     */
    private Region region;

    public CutOutPic() {
    }

    public void addPath(@Nullable PathEvent pathEvent) {
        if (pathEvent == null) {
            return;
        }
        if (null == pathList) {
            pathList = new ArrayList<>();
        }
        pathList.add(pathEvent);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Clips each path to the given region and unions the clipped bounds. With no paths, or with no
     * path overlapping the region, the result is an empty rectangle.
     */
    public Rect getEraserPathRect(Region region) {
        Rect rect1;
        if (null == pathList) {
            pathList = new ArrayList<>();
        }
        Region result = new Region();
        for (PathEvent pathEvent : pathList) {
            Region region1 = new Region();
            region1.setPath(pathEvent.getPath(), region);
            result.union(region1.getBounds());
        }

        rect1 = result.getBounds();
        return rect1;
    }

    public long getId() {
        return id;
    }

    public Matrix getMatrix() {
        if (matrix == null) {
            matrix = new Matrix();
        }
        return matrix;
    }

    public Path getPath() {
        Path path = new Path();
        if (pathList == null) {
            return path;
        }
        for (PathEvent pathEvent : pathList) {
            path.addPath(pathEvent.getPath());
        }

        return path;
    }

    public List<PathEvent> getPathList() {
        if (null == pathList) {
            pathList = new ArrayList<>();
        }
        return pathList;
    }

    public Rect getRect() {
        if (bitmapRect == null) {
            bitmapRect = new Rect();
        }
        return bitmapRect;
    }

    public Region getRegion() {
        return region;
    }

    public boolean isShowRect() {
        return isShowRect;
    }

    /**
     * Copies the rectangle into new objects and the path list into a new list, but shares the
     * bitmap, the matrix and each PathEvent with the source. isShowRect is not copied and stays
     * false. Reading the matrix creates one on the source if it had none.
     */
    public CutOutPic(CutOutPic pic) {
        setRect(pic.getRect());
        setMatrix(pic.getMatrix());
        setBitmap(pic.getBitmap());
        setPathList(pic.getPathList());
        setId(pic.getId());
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    /**
     * Appends to the current list instead of replacing it, so two calls keep the paths from both.
     */
    public void setPathList(List<PathEvent> pathList) {
        if (this.pathList == null) {
            this.pathList = new ArrayList<>();
        }
        this.pathList.addAll(pathList);
    }

    /**
     * Example: rect (0,0,200,100) with GROUND 40 gives leftTop (0,0,40,40), rightTop
     * (160,0,200,40), leftBottom (0,60,40,100) and rightBottom (160,60,200,100).
     */
    public void setRect(Rect bitmapRect) {
        this.bitmapRect = new Rect(bitmapRect);
        this.region = new Region(bitmapRect);
        this.leftTopRect = new Rect(this.bitmapRect.left, this.bitmapRect.top, this.bitmapRect.left + GROUND, this.bitmapRect.top + GROUND);
        this.rightTopRect = new Rect(this.bitmapRect.right - GROUND, this.bitmapRect.top, this.bitmapRect.right, this.bitmapRect.top + GROUND);
        this.leftBottomRect = new Rect(this.bitmapRect.left, this.bitmapRect.bottom - GROUND, this.bitmapRect.left + GROUND, this.bitmapRect.bottom);
        this.rightBottomRect = new Rect(this.bitmapRect.right - GROUND, this.bitmapRect.bottom - GROUND, this.bitmapRect.right, this.bitmapRect.bottom);
    }

    public void setShowRect(boolean showRect) {
        isShowRect = showRect;
    }
}
