/*
 * Callbacks for live color changes, a finished hex color string, and cancellation.
 */
package com.briretra.pictureedit.widgets.colorpicker;

public interface ColorChangeListener {
    void onCompleted(String hexColor);
    void onCancel();

    void onColorChanged(int color);
}
