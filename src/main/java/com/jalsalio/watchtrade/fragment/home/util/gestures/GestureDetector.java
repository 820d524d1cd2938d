package com.jalsalio.watchtrade.fragment.home.util.gestures;

import android.view.MotionEvent;

/**
 * Detects gestures from {@link MotionEvent}s and reports them to an
 * {@link OnGestureListener}.
 */
public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    /**
     * The listener receives the onDrag, onFling and onScale callbacks.
     */
    public void setOnGestureListener(OnGestureListener listener);
}
