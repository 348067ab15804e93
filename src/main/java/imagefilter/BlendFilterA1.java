package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;

/**
 * Blend: multiplies the image by the texture, darkening where the texture is dark. The texture is given with setBitmap.
 */
public class BlendFilterA1 extends BitmapBlendFilter {
    public BlendFilterA1() {
        super(new GPUImageMultiplyBlendFilter());
    }
}
