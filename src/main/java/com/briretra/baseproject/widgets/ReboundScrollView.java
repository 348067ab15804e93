/*
 * SmartRefreshLayout set up with refresh and load-more both off but over-scroll drag on, so
 * content can be pulled past its edges with damping and springs back.
 */
package com.briretra.baseproject.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 一个自带回弹效果的TEMPScrollView
 *
 */
public class ReboundScrollView extends SmartRefreshLayout {
    /**
     * Called after the superclass constructor in both constructors, so these values replace
     * whatever it configured.
     */
    private void initLayout() {
        setEnableRefresh(false); // 是否启用下拉刷新功能
        setEnableLoadMore(false); // 是否启用上拉加载功能
        setEnableOverScrollDrag(true); // 是否在列表不满一页时候开启OverScroll功能
        setReboundDuration(500);  //设置界面回弹时间
        setDragRate(0.2f); // 拖动系数（阻尼效果）
    }
    public ReboundScrollView(Context context) {
        super(context);
        initLayout();
    }
    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }
}
