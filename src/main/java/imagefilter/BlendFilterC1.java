package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;

/**
 * Blend: keeps the lighter of image and texture per channel. The texture is given with setBitmap.
 */
public class BlendFilterC1 extends BitmapBlendFilter {
    public BlendFilterC1() {
        super(new GPUImageLightenBlendFilter());
    }
}
