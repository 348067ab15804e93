package com.briretra.pictureedit.bean;

import android.content.Context;

/**
 * The sticker item of StickerView2: the same item as StickerItem.
 */
public class StickerItem2 extends StickerItem {

    public StickerItem2(Context context) {
        super(context);
    }
}
