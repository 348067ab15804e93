/*
 * Builds the Film look from a shared tone curve, a gain that lowers green and blue, and then
 * reduced saturation.
 */
package contextfilter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Film (胶片): lifted blacks, gentle S-curve and a warm cast.
 */
public class ContextFilterF extends ContextFilter {
    public ContextFilterF(Context context) {
        // The curve lifts pure black to 0.08 and caps white at 0.95, while 0.25 maps to 0.22 and
        // 0.75 maps to 0.8, which steepens the midtones.
        super(context,
                curve(new PointF(0f, 0.08f), new PointF(0.25f, 0.22f), new PointF(0.75f, 0.8f), new PointF(1f, 0.95f)),
                new GPUImageRGBFilter(1.0f, 0.98f, 0.9f),
                new GPUImageSaturationFilter(0.85f));
    }
}
