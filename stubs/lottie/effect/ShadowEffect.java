// Stand-in for the drop-shadow layer effect of the Lottie copy bundled in the CSJ (Pangle) ad SDK (not served by a
// registry): the five animatable values that ShadowEffectParser collects.
package lottie.effect;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

public class ShadowEffect {
    final AnimatableColorValue color;
    final AnimatableFloatValue opacity;
    final AnimatableFloatValue direction;
    final AnimatableFloatValue distance;
    final AnimatableFloatValue radius;

    ShadowEffect(AnimatableColorValue color, AnimatableFloatValue opacity, AnimatableFloatValue direction,
                 AnimatableFloatValue distance, AnimatableFloatValue radius) {
        this.color = color;
        this.opacity = opacity;
        this.direction = direction;
        this.distance = distance;
        this.radius = radius;
    }
}
