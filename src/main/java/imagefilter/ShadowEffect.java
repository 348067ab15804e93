package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/**
 * Exposure in stops (colour x 2^exposure), 0 unchanged: lightens or darkens the whole picture, shadows included.
 */
public class ShadowEffect extends BaseFilter {
    public ShadowEffect(float exposure) {
        super(new GPUImageExposureFilter(exposure));
    }
}
