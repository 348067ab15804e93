/*
 * Callbacks for a drag by a delta, a fling from a start point with velocities, and a scale about a
 * focus point.
 */
package com.briretra.baseproject.widgets.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
