// Stand-in for the Imaging library's (me.minetsh.imaging, kareluo fork; not served by a registry) edit modes of IMGView.
package me.minetsh.imaging.core;

public enum IMGMode {
    NONE,
    CLIP
}
