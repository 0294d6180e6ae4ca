/*
 * Makes draggable bitmap stickers and keeps the selected one in a static field shared by all of
 * them. Each sticker selects itself when it is created and on every touch-down. Selecting clears
 * the border of the sticker stored in the field, then draws its own border and stores itself
 * there. Moves then place the view so the finger keeps the offset it had from the view's corner at
 * touch-down.
 */
package com.midevex.photogridmixer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/*
 * A sticker showing a bitmap, moved by dragging. The one last touched is activeClipArt
 * and shows a border while it is selected.
 */
public class ClipArt extends ImageView {

    public static ClipArt activeClipArt;

    /**
     * Set at ACTION_DOWN and read by each ACTION_MOVE; for example, a view at x 100 touched at raw
     * x 130 gives 30, so a drag to raw x 180 puts the view at x 150.
     */
    float touchOffsetX, touchOffsetY;

    public ClipArt(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
        // The border is drawn as the background across the whole view, so these 6 px keep its 3 px
        // stroke clear of the bitmap.
        setPadding(6, 6, 6, 6);
        select();
    }

    void select() {
        if (activeClipArt != null && activeClipArt != this)
            activeClipArt.disableAll();

        GradientDrawable border = new GradientDrawable();
        border.setStroke(3, getResources().getColor(R.color.color_primary));
        setBackgroundDrawable(border);
        activeClipArt = this;
    }

    public void disableAll() {
        setBackgroundDrawable(null);
        activeClipArt = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select();
                touchOffsetX = event.getRawX() - getX();
                touchOffsetY = event.getRawY() - getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() - touchOffsetX);
                setY(event.getRawY() - touchOffsetY);
                break;
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
