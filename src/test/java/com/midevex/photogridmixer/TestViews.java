package com.midevex.photogridmixer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the editors' tests do to views: let the main looper run, open the editor a tap started, tap a list
 * item, pinch a photo, read a shown bitmap, check a text sticker's colour, leave an editor.
 */
final class TestViews {
    private TestViews() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that started opens screen, then opens it as the device does and lets it settle. */
    static <T extends Activity> T open(Intent started, Class<T> screen) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    /** Taps the item at position as a finger does: DOWN and UP at its centre. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Two fingers on a photo, delivered through its parent as the screen does: down first px apart
     * around its centre, then moved to each spread; returns the photo's scale after each move.
     */
    static float[] pinch(View photo, float first, float... spreads) {
        ViewGroup parent = (ViewGroup) photo.getParent();
        float x = photo.getLeft() + photo.getWidth() / 2f, y = photo.getTop() + photo.getHeight() / 2f;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        parent.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1, x, y, first));
        parent.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, 2, x, y, first));
        float[] scales = new float[spreads.length];
        for (int i = 0; i < spreads.length; i++) {
            parent.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, x, y, spreads[i]));
            scales[i] = photo.getScaleX();
        }
        parent.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, 2, x, y, spreads[spreads.length - 1]));
        parent.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 1, x, y, spreads[spreads.length - 1]));
        return scales;
    }

    private static MotionEvent fingers(int action, int count, float x, float y, float spread) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = x + (i == 0 ? -spread : spread) / 2;
            at[i].y = y;
        }
        return MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Asserts that text is drawn on bitmap, all of it black, as the editors draw it before a colour is picked. */
    static void assertBlackText(Bitmap text) {
        int[] pixels = new int[text.getWidth() * text.getHeight()];
        text.getPixels(pixels, 0, text.getWidth(), 0, 0, text.getWidth(), text.getHeight());
        int drawn = 0;
        for (int pixel : pixels) {
            assertEquals(Integer.toHexString(pixel), 0, pixel & 0xFFFFFF);
            drawn += Color.alpha(pixel) > 0 ? 1 : 0;
        }
        assertTrue(drawn > 0);
    }

    /** Presses back on an editor: its exit dialog shows and the editor stays until EXIT is tapped. */
    static void exitThroughDialog(Activity editor) {
        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(editor.isFinishing());
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(editor.isFinishing());
    }
}
