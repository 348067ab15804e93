/*
 * Builds a ShadowEffect from Lottie effect JSON. parseEffect scans the current object for the "ef"
 * array and hands each element to parseProperty. parseProperty reads the element's "nm" name and
 * parses its "v" value with KeyframeParsers into one of five fields. The fields build up across
 * calls on the same instance, and a ShadowEffect is returned only when all five were set.
 */
package lottie.effect;

import android.util.JsonReader;

import com.bytedance.adsdk.lottie.b_2;

import java.io.IOException;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

public class ShadowEffectParser {


    private AnimatableColorValue shadowColor;
    private AnimatableFloatValue direction;
    private AnimatableFloatValue distance;
    private AnimatableFloatValue softness;
    private AnimatableFloatValue opacity;

    /**
     * Expects the reader to be positioned inside the effect object already: it reads names until
     * that object ends but never calls beginObject or endObject itself. Keys other than "ef" are
     * skipped.
     */
    ShadowEffect parseEffect(JsonReader jsonReader, b_2 lottieComposition) throws IOException {
        while (jsonReader.hasNext()) {
            switch (jsonReader.nextName()) {
                case "ef":
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        parseProperty(jsonReader, lottieComposition);
                    }
                    jsonReader.endArray();
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        // If any of the five properties is absent, the whole effect is dropped and null is
        // returned.
        if (shadowColor == null || opacity == null || direction == null
                || distance == null|| softness == null) {
            return null;
        }
        // The constructor takes the values in the order color, opacity, direction, distance,
        // softness, which differs from the field order.
        return new ShadowEffect(shadowColor, opacity, direction, distance, softness);
    }

    // The "v" value is assigned according to the "nm" name read before it.
    private void parseProperty(JsonReader jsonReader, b_2 lottieComposition) throws IOException {
        jsonReader.beginObject();
        // The name starts empty, so a "v" that comes before "nm" matches no case and is skipped.
        String propertyName = "";
        while (jsonReader.hasNext()) {
            switch (jsonReader.nextName()) {
                case "nm":
                    propertyName = jsonReader.nextString();
                    break;
                case "v":
                    switch (propertyName) {
                        case "Shadow Color":
                            shadowColor = KeyframeParsers.parseColor(jsonReader, lottieComposition);
                            break;
                        case "Opacity":
                            // Opacity and Direction use the parseFloat overload with false;
                            // Softness and Distance use the two-argument overload.
                            opacity = KeyframeParsers.parseFloat(jsonReader, lottieComposition, false);
                            break;
                        case "Softness":
                            softness = KeyframeParsers.parseFloat(jsonReader, lottieComposition);
                            break;
                        case "Direction":
                            direction = KeyframeParsers.parseFloat(jsonReader, lottieComposition, false);
                            break;
                        case "Distance":
                            distance = KeyframeParsers.parseFloat(jsonReader, lottieComposition);
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                    break;

                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
    }
}
