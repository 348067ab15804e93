// Stand-in for the Imaging library's (me.minetsh.imaging; not served by a registry) IMGImage: only its listener type is used here.
package me.minetsh.imaging.core;

public class IMGImage {

    /** Called by IMGView whenever the selected sticker changes (selected, deselected, removed). */
    public interface OnPaintChangeListener {
        void onDoodleChange(boolean canUndo, boolean canRedo);
    }
}
