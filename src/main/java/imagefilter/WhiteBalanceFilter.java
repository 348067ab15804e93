package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * White balance (colour temperature and tint, at their defaults).
 */
public class WhiteBalanceFilter extends BaseFilter {
    public WhiteBalanceFilter() {
        super(new GPUImageWhiteBalanceFilter());
    }
}
