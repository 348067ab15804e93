/*
 * Keeps the library tone-curve filter it gave BaseFilter, so a curve can be loaded after
 * construction; loadCurveFrom passes the stream straight to that instance, which reads the curve
 * file.
 */
package imagefilter;

import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Tone curves read from a Photoshop curve file (.acv).
 */
public class ToneCurveFilter extends BaseFilter {
    private final GPUImageToneCurveFilter curve;

    public ToneCurveFilter() {
        this(new GPUImageToneCurveFilter());
    }

    private ToneCurveFilter(GPUImageToneCurveFilter curve) {
        super(curve);
        this.curve = curve;
    }

    public void loadCurveFrom(InputStream input) {
        curve.setFromCurveFileInputStream(input);
    }
}
