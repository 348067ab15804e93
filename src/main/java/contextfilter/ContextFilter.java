package contextfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.briretra.pictureedit.utils.MResource;

import imagefilter.BaseFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Base of the named colour looks (ContextFilterA..R): a fixed series of GPUImage passes. The
 * Context loads the textures some looks blend in.
 */
abstract class ContextFilter extends BaseFilter {

    ContextFilter(Context context, GPUImageFilter... passes) {
        super(passes);
    }

    /** A blend pass over the drawable of that name. */
    static GPUImageFilter texture(Context context, GPUImageTwoInputFilter blend, String drawableName) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                MResource.getIdByName(context, "drawable", drawableName));
        blend.setBitmap(bitmap);
        return blend;
    }

    /** Black corners fading in from 30% to 75% of the way out. */
    static GPUImageFilter vignette() {
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
    }

    /** One tone curve for all channels, through the given points (0..1). */
    static GPUImageFilter curve(PointF... points) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        filter.setRgbCompositeControlPoints(points);
        return filter;
    }
}
