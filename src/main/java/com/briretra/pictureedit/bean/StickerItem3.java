package com.briretra.pictureedit.bean;

import android.content.Context;

/**
 * The sticker item of StickerView3: the same item as StickerItem.
 */
public class StickerItem3 extends StickerItem {

    public StickerItem3(Context context) {
        super(context);
    }
}
