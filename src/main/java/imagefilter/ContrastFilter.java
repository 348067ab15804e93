package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * Contrast: 0 to 4, 1 unchanged; the default raises it a little (1.2).
 */
public class ContrastFilter extends BaseFilter {
    public ContrastFilter() {
        super(new GPUImageContrastFilter());
    }

    public ContrastFilter(float contrast) {
        super(new GPUImageContrastFilter(contrast));
    }
}
