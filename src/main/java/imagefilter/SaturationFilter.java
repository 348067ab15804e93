/*
 * Passes the factor unchanged to the library's saturation filter; nothing here clamps it to a
 * range.
 */
package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Saturation: 0 grey, 1 unchanged, 2 doubled.
 */
public class SaturationFilter extends BaseFilter {
    public SaturationFilter(float saturation) {
        super(new GPUImageSaturationFilter(saturation));
    }
}
