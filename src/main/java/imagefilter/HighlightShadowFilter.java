package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/**
 * Lifts the shadows (0 to 1, 0 unchanged) and darkens the highlights (0 to 1, 1 unchanged).
 */
public class HighlightShadowFilter extends BaseFilter {
    public HighlightShadowFilter(float shadows, float highlights) {
        super(new GPUImageHighlightShadowFilter(shadows, highlights));
    }
}
