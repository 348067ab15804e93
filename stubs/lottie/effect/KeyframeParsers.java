// Stand-in for the animatable-value parser of the Lottie copy bundled in the CSJ (Pangle) ad SDK (not served by a
// registry): reads a Lottie property {"a":..,"k":value | [keyframe{"s":value},...]} into Lottie's animatable values,
// one static keyframe per value found (keyframe timing is not kept).
package lottie.effect;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.JsonReader;
import android.util.JsonToken;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.value.Keyframe;
import com.bytedance.adsdk.lottie.b_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class KeyframeParsers {

    static AnimatableFloatValue parseFloat(JsonReader reader, b_2 composition) throws IOException {
        return parseFloat(reader, composition, true);
    }

    /** isDp: the value is in dp and is scaled to pixels. */
    static AnimatableFloatValue parseFloat(JsonReader reader, b_2 composition, boolean isDp) throws IOException {
        float scale = isDp ? Resources.getSystem().getDisplayMetrics().density : 1f;
        List<Keyframe<Float>> keyframes = new ArrayList<>();
        for (float[] value : parseValues(reader)) {
            keyframes.add(new Keyframe<>(value[0] * scale));
        }
        return new AnimatableFloatValue(keyframes);
    }

    static AnimatableColorValue parseColor(JsonReader reader, b_2 composition) throws IOException {
        List<Keyframe<Integer>> keyframes = new ArrayList<>();
        for (float[] value : parseValues(reader)) {
            keyframes.add(new Keyframe<>(toColor(value)));
        }
        return new AnimatableColorValue(keyframes);
    }

    /** Lottie colours are [r, g, b, a] in 0..1, or in 0..255 when any part is above 1. */
    private static int toColor(float[] rgba) {
        float max = 0;
        for (float part : rgba) {
            max = Math.max(max, part);
        }
        float scale = max <= 1f ? 255f : 1f;
        float alpha = rgba.length > 3 ? rgba[3] : (max <= 1f ? 1f : 255f);
        return Color.argb((int) (alpha * scale), (int) (rgba[0] * scale), (int) (rgba[1] * scale), (int) (rgba[2] * scale));
    }

    private static List<float[]> parseValues(JsonReader reader) throws IOException {
        List<float[]> values = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            if (!"k".equals(reader.nextName())) {
                reader.skipValue();
            } else if (reader.peek() == JsonToken.NUMBER) {
                values.add(new float[]{(float) reader.nextDouble()});
            } else if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                reader.skipValue();
            } else {
                reader.beginArray();
                if (reader.peek() == JsonToken.NUMBER) {
                    values.add(readNumbers(reader));
                } else {
                    while (reader.hasNext()) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            // Only each keyframe's start value "s" is kept. Lottie's keyframe
                            // parser also reads the end value "e", the easing tangents "i" and "o"
                            // and the hold flag "h", and it uses the composition argument, which
                            // goes unused here, to place each keyframe in time.
                            if ("s".equals(reader.nextName())) {
                                if (reader.peek() == JsonToken.NUMBER) {
                                    values.add(new float[]{(float) reader.nextDouble()});
                                } else {
                                    reader.beginArray();
                                    values.add(readNumbers(reader));
                                    reader.endArray();
                                }
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    }
                }
                reader.endArray();
            }
        }
        reader.endObject();
        return values;
    }

    /** Reads the numbers left in the current array, leaving it open. */
    private static float[] readNumbers(JsonReader reader) throws IOException {
        List<Float> numbers = new ArrayList<>();
        while (reader.hasNext()) {
            numbers.add((float) reader.nextDouble());
        }
        float[] result = new float[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = numbers.get(i);
        }
        return result;
    }
}
