// Stand-in for the SmartCropper library (not served by a registry): the app only asks it to load its edge-detection
// model, which no part of the app then uses; loads nothing.
package me.pqpo.smartcropperlib;

import android.content.Context;

public final class SmartCropper {

    private SmartCropper() {
    }

    public static void buildImageDetector(Context context) {
    }
}
