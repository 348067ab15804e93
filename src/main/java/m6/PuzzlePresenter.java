package m6;

import android.graphics.Bitmap;

import com.briretra.baseproject.base.BasePresenter;

/**
 * PuzzleActivity's presenter: the poster (typeface list), splicing (first page) and grid (second
 * page) type lists for a number of images, and the save.
 */
public abstract class PuzzlePresenter extends BasePresenter<PuzzleView> {
    public abstract void loadFirstPage(int puzzleType);

    public abstract void loadTypefaceList(int puzzleType);

    public abstract void loadSecondPage(int puzzleType);

    public abstract void saveBitmap(Bitmap bitmap, String targetPath);
}
