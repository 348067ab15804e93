package com.briretra.baseproject.widgets.photoview;

/**
 * Receives drag steps made on the view itself.
 */
public interface OnViewDragListener {

    /**
     * @param dx The distance along the X axis that has been scrolled since the last call to onDrag.
     * @param dy The distance along the Y axis that has been scrolled since the last call to onDrag.
     */
    void onDrag(float dx, float dy);
}
