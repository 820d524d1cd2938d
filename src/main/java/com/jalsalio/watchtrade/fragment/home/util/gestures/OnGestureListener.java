package com.jalsalio.watchtrade.fragment.home.util.gestures;

/**
 * Provides some useful callbacks for a views various gestures.
 */
public interface OnGestureListener {

    /**
     * Callback fired when the view is dragged.
     * 
     * @param dx The step for X coord.
     * @param dy The step for Y coord.
     */
    public void onDrag(float dx, float dy);

    /**
     * Callback fired when the view is dragged with a fling.
     * 
     * @param startX start X coord.
     * @param startY start Y coord.
     * @param velocityX velocity for X coord.
     * @param velocityY velocity for Y coord.
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Callback fired when the view is scale-detected.
     * 
     * @param scaleFactor The factor on which scale is detected.
     * @param focusX coord on which scale focused.
     * @param focusY coord on which scale focused
     */
    public void onScale(float scaleFactor, float focusX, float focusY);
}
