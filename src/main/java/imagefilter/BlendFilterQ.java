package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;

/**
 * Blend: overlays the texture (scratches, metal) on the image. The texture is given with setBitmap.
 */
public class BlendFilterQ extends BitmapBlendFilter {
    public BlendFilterQ() {
        super(new GPUImageOverlayBlendFilter());
    }
}
