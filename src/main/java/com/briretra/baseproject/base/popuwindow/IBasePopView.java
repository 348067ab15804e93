/*
 * Hooks that BasePopWindow asks its subclasses for: the dim alpha, the animation style and the
 * content view.
 */
package com.briretra.baseproject.base.popuwindow;

import android.app.Activity;
import android.view.View;

public interface IBasePopView {


    /**
     * 透明度
     */
    float getShowAlphaCus();


    /**
     * 动画
     */
    int getAnimStyleCus();


    View getContentViewCus(Activity mContext);

}
