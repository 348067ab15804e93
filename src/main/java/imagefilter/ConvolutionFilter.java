package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;

/**
 * Runs a 3x3 convolution kernel (row by row) over the picture, e.g. an edge detector.
 */
public class ConvolutionFilter extends BaseFilter {
    private final GPUImage3x3ConvolutionFilter convolution;

    public ConvolutionFilter() {
        this(new GPUImage3x3ConvolutionFilter());
    }

    private ConvolutionFilter(GPUImage3x3ConvolutionFilter convolution) {
        super(convolution);
        this.convolution = convolution;
    }

    public void setKernel(float[] kernel) {
        convolution.setConvolutionKernel(kernel);
    }
}
