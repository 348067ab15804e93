/*
 * One fragment shader does the whole effect: it averages each pixel with its eight neighbours into
 * a 3x3 box blur, takes either that blur or its screen blend with the pixel, and mixes the result
 * into the pixel by mixAmount, keeping alpha. blurMix builds the filter, and the default
 * constructor uses it with spacing 3, mix 0.6 and screening on.
 */
package imagefilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;

/**
 * Soft glow: a blurred copy of the picture is screened over it, so bright parts bloom.
 */
public class SoftGlowFilter extends BaseFilter {
    /**
     * The eight neighbour coordinates come from GPUImage3x3TextureSamplingFilter's vertex shader;
     * screenBlur is 1 for the screen blend and 0 for the plain blur, and mix picks between them.
     */
    private static final String GLOW_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 leftTextureCoordinate;\n"
            + "varying vec2 rightTextureCoordinate;\n"
            + "varying vec2 topTextureCoordinate;\n"
            + "varying vec2 topLeftTextureCoordinate;\n"
            + "varying vec2 topRightTextureCoordinate;\n"
            + "varying vec2 bottomTextureCoordinate;\n"
            + "varying vec2 bottomLeftTextureCoordinate;\n"
            + "varying vec2 bottomRightTextureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float mixAmount;\n"
            + "uniform float screenBlur;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  vec3 blur = (color.rgb\n"
            + "    + texture2D(inputImageTexture, leftTextureCoordinate).rgb\n"
            + "    + texture2D(inputImageTexture, rightTextureCoordinate).rgb\n"
            + "    + texture2D(inputImageTexture, topTextureCoordinate).rgb\n"
            + "    + texture2D(inputImageTexture, topLeftTextureCoordinate).rgb\n"
            + "    + texture2D(inputImageTexture, topRightTextureCoordinate).rgb\n"
            + "    + texture2D(inputImageTexture, bottomTextureCoordinate).rgb\n"
            + "    + texture2D(inputImageTexture, bottomLeftTextureCoordinate).rgb\n"
            + "    + texture2D(inputImageTexture, bottomRightTextureCoordinate).rgb) / 9.0;\n"
            + "  vec3 screen = 1.0 - (1.0 - color.rgb) * (1.0 - blur);\n"
            + "  vec3 target = mix(blur, screen, screenBlur);\n"
            + "  gl_FragColor = vec4(mix(color.rgb, target, mixAmount), color.a);\n"
            + "}";

    public SoftGlowFilter() {
        // For a channel at 0.5 whose blur is also 0.5: screen gives 1 - 0.5 x 0.5 = 0.75, and
        // mixing in 0.6 of it gives 0.5 + 0.6 x 0.25 = 0.65.
        super(blurMix(3f, 0.6f, true));
    }

    /**
     * One pass that blurs each pixel with its neighbours lineSize pixels away and mixes the blur
     * in by mixAmount: screened over the picture (a glow) or as it is (soft focus).
     */
    public static GPUImage3x3TextureSamplingFilter blurMix(float lineSize, final float mixAmount, final boolean screen) {
        GPUImage3x3TextureSamplingFilter filter = new GPUImage3x3TextureSamplingFilter(GLOW_SHADER) {
            @Override
            public void onInitialized() {
                super.onInitialized();
                // Uniform locations exist only once the program is linked, so the values are set
                // here after super.onInitialized(); they are the captured final arguments, fixed
                // for this instance.
                setFloat(GLES20.glGetUniformLocation(getProgram(), "mixAmount"), mixAmount);
                setFloat(GLES20.glGetUniformLocation(getProgram(), "screenBlur"), screen ? 1f : 0f);
            }
        };
        filter.setLineSize(lineSize);
        return filter;
    }
}
