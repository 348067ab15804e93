/*
 * Builds the Sharp look from a sharpen pass followed by a small contrast boost.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * Sharp (锐利): sharpened, with a little more contrast.
 */
public class ContextFilterL extends ContextFilter {
    public ContextFilterL(Context context) {
        // Sharpen strength 1.0 sits on GPUImage's −4..4 scale, where 0 leaves edges unchanged.
        super(context,
                new GPUImageSharpenFilter(1.0f),
                new GPUImageContrastFilter(1.1f));
    }
}
