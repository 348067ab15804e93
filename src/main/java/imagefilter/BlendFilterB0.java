package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;

/**
 * Blend: screens the texture over the image, adding its light. The texture is given with setBitmap.
 */
public class BlendFilterB0 extends BitmapBlendFilter {
    public BlendFilterB0() {
        super(new GPUImageScreenBlendFilter());
    }
}
