package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;

/**
 * Adds or removes haze: distance is its strength, slope how it changes from top to bottom.
 */
public class HazeFilter extends BaseFilter {
    public HazeFilter(float distance, float slope) {
        super(new GPUImageHazeFilter(distance, slope));
    }
}
