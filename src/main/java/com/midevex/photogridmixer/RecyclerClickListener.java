/*
 * Turns raw touches on a RecyclerView into per-item tap and long-press callbacks. Each touch is
 * first matched to the child view under it, and only then handed to a GestureDetector:
 * single-tap-up triggers onClick right away, while long presses come back through the detector and
 * are matched to a child again. It never consumes events, so scrolling and child clicks keep
 * working.
 */
package com.midevex.photogridmixer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;

    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public RecyclerClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the up event
                // of a tap, which is the signal onInterceptTouchEvent uses to fire onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Looks the child up again at press time, since the finger may have moved after
                // the down event.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    listener.onLongClick(child, recyclerView.getChildPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        View child = view.findChildViewUnder(e.getX(), e.getY());

        // Short-circuit order matters: the detector sees only events that land on a child, so a
        // press that starts in a gap between rows is never tracked as a tap or long press.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onClick(child, view.getChildPosition(child));
        }
        // Returning false keeps the event flowing to the RecyclerView and its children, and it
        // also means onTouchEvent below is never called for this listener.
        return false;

    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
