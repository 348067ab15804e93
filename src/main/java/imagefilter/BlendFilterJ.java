package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;

/**
 * Blend: gives the image the texture's hue and saturation. The texture is given with setBitmap.
 */
public class BlendFilterJ extends BitmapBlendFilter {
    public BlendFilterJ() {
        super(new GPUImageColorBlendFilter());
    }
}
