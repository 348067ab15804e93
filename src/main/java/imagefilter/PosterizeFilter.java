package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

/**
 * Reduces each channel to a few steps (poster look).
 */
public class PosterizeFilter extends BaseFilter {
    public PosterizeFilter(int colorLevels) {
        super(new GPUImagePosterizeFilter(colorLevels));
    }
}
