// Stand-in for the Imaging library's (me.minetsh.imaging; not served by a registry) sticker type: what IMGView.getStickerText() returns.
package me.minetsh.imaging.core.sticker;

public interface IMGSticker {
}
