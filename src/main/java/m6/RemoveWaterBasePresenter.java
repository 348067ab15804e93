/*
 * Declares the three jobs that RemoveWaterView's presenter runs: removing a watermark with a mask
 * bitmap, removing it with the parameter map alone, and recognising text in a bitmap.
 */
package m6;

import android.graphics.Bitmap;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;

public abstract class RemoveWaterBasePresenter extends BasePresenter<RemoveWaterView> {
    public abstract void removeWatermark(Bitmap orcBitmap, Bitmap maskBitmap, HashMap<String, String> map);

    public abstract void removeWatermarkByMap(Bitmap bitmap, HashMap<String, String> map);

    public abstract void recognizeText(Bitmap bitmap);
}
