/*
 * Keeps a gesture's state across calls. The first finger starts a drag from its raw screen point.
 * A second finger records the current finger spread and scale as a baseline and stops dragging.
 * Moves with two or more pointers scale the view by the current spread over the baseline.
 * One-finger moves add raw deltas to the translation. The state lives in fields, so one instance
 * follows one gesture at a time.
 */
package com.midevex.photogridmixer.multitouch;

import android.view.MotionEvent;
import android.view.View;

/*
 * One finger moves the touched view, two fingers scale it.
 */
public class MultiTouchListener implements View.OnTouchListener {

    float lastX, lastY;
    boolean dragging;
    /**
     * For example, a baseline spread of 200 px at scale 1.0 and a spread of 300 px give scale 1.5.
     */
    float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(view, event);
                startScale = view.getScaleX();
                // With dragging cleared, the first one-finger move after a pinch resets the last
                // point instead of jumping the view.
                dragging = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Skips scaling when both fingers started on one point, which would divide by
                    // zero.
                    if (startDistance > 0) {
                        float scale = startScale * distance(view, event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (dragging) {
                    // Raw screen coordinates are used because view-local ones move along with the
                    // translated view.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else {
                    // the finger left after a pinch: drag on from here
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = true;
                }
                break;
        }
        // Returning true keeps every event of the gesture coming to this listener.
        return true;
    }

    // the fingers' spread on screen: the event's coordinates are the view's own, shrunk by its scale
    float distance(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
