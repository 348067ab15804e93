// Stand-in for the drop-shadow layer effect of the Lottie copy bundled in the CSJ (Pangle) ad SDK (not served by a
// registry): what ShadowEffectParser returns for the five animatable values it collects; no shadow is drawn here.
package lottie.effect;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

public class ShadowEffect {
    ShadowEffect(AnimatableColorValue color, AnimatableFloatValue opacity, AnimatableFloatValue direction,
                 AnimatableFloatValue distance, AnimatableFloatValue radius) {
    }
}
