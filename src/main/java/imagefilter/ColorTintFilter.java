package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * Tints by scaling each channel (1 unchanged); a lower blue warms the picture.
 */
public class ColorTintFilter extends BaseFilter {
    public ColorTintFilter(float red, float green, float blue) {
        super(new GPUImageRGBFilter(red, green, blue));
    }
}
