package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;

/**
 * Blend: multiplies the image by the texture. The texture is given with setBitmap.
 */
public class BlendFilterM extends BitmapBlendFilter {
    public BlendFilterM() {
        super(new GPUImageMultiplyBlendFilter());
    }
}
