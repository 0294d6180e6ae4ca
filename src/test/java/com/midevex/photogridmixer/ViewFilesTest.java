/*
 * Tests the saved-photos screen against JPEGs written into the app's folder under external
 * storage, with each file's last-modified time set to a chosen day and hour. Rows are read off the
 * RecyclerView after idling, and touches are real DOWN/UP events. Deletion from the final screen
 * is simulated by building that activity from the started intent and passing its result code back.
 * Selection is checked through the contextual action bar's title and its Share, Forward and Delete
 * buttons.
 */
package com.midevex.photogridmixer;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ViewFilesTest {
    File album;

    /**
     * ViewFiles keeps its state in static fields, which outlive activity instances, so each test
     * starts them empty; AdPrefs.highApps is cleared for the same reason.
     */
    @Before
    public void reset() {
        album = new File(Environment.getExternalStorageDirectory(), "Photo Grid Mixer");
        ViewFiles.paths = new ArrayList<>();
        ViewFiles.viewerOpen = false;
        ViewFiles.awaitingResult = false;
        com.midevex.photogridmixer.navigation.AdPrefs.highApps = null;
    }

    /** A saved photo, last changed on 2024-03-(day) at hour:00. */
    File photo(String name, int day, int hour) throws Exception {
        File file = TestMedia.jpeg(new File(album, name), Color.BLUE);
        // Month index 2 is the third month. The modified time decides both the day group and the
        // order within it.
        file.setLastModified(new GregorianCalendar(2024, 2, day, hour, 0).getTimeInMillis());
        return file;
    }

    static ViewFiles open() {
        return Robolectric.buildActivity(ViewFiles.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewFiles.class)).setup().get();
    }

    /** The text of each row on screen: date headers and photo names. */
    static List<String> rows(ViewFiles activity) {
        // Only attached children are read, so rows outside the visible area would be missed; the
        // h1000dp qualifier leaves room for all of them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Header rows carry dateText and photo rows carry the other id; a row with neither
            // would throw here.
            TextView date = (TextView) list.getChildAt(i).findViewById(R.id.dateText);
            rows.add((date != null ? date : (TextView) list.getChildAt(i).findViewById(R.id.userNameText33))
                    .getText().toString());
        }
        return rows;
    }

    /** Touches row position: a tap, or a press held for a second. */
    static void touch(ViewFiles activity, int position, boolean hold) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        // Both events share one down time. Holding 1000 ms exceeds the long-press timeout, so
        // hold=true registers as a long click rather than a tap.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold ? 1000 : 50));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the photo at position, deletes it on the final screen and returns to the list. */
    static void deleteThroughFinalScreen(ViewFiles activity, int position) {
        touch(activity, position, false);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The viewer must be started for result with request code 2, or the returned result would
        // not reach ViewFiles.
        assertEquals(2, started.requestCode);
        FinalScreenActivity screen = Robolectric.buildActivity(FinalScreenActivity.class, started.intent).setup().get();
        shadowOf(screen).clickMenuItem(R.id.delete);
        // The positive button confirms the delete dialog; the final screen then finishes, and its
        // result code is delivered so ViewFiles refreshes its list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
    }

    static CharSequence mode(ViewFiles activity) {
        ActionBarContextView bar = (ActionBarContextView) activity.findViewById(R.id.action_mode_bar);
        // Returns null both when the bar was never inflated and when it is hidden after the mode
        // ends.
        return bar == null || bar.getVisibility() != View.VISIBLE ? null : bar.getTitle();
    }

    static void action(ViewFiles activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches on the title's text, and the first match is clicked.
        activity.findViewById(R.id.action_mode_bar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsByDayOpensDeletesAndSelects() throws Exception {
        File a = photo("Image-a.jpg", 4, 12), b = photo("Image-b.jpg", 5, 10), c = photo("Image-c.jpg", 5, 11);
        ViewFiles activity = open();
        // Newer days come first, and within a day newer files come first, so c (11:00) precedes b
        // (10:00). Headers are written day-month-year.
        assertEquals(Arrays.asList("05-03-2024", "Image-c.jpg", "Image-b.jpg", "04-03-2024", "Image-a.jpg"), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.nofilesimg).getVisibility());

        // Position 2 is Image-b: header 0, c at 1, b at 2.
        deleteThroughFinalScreen(activity, 2);
        assertFalse(b.exists());
        assertEquals(Arrays.asList("05-03-2024", "Image-c.jpg", "04-03-2024", "Image-a.jpg"), rows(activity));

        // After the delete, the rows are header, c, header, a. A long press on c starts selection,
        // and a tap on a adds it; the share lists a before c.
        touch(activity, 1, true);
        assertEquals("1 selected", mode(activity));
        touch(activity, 3, false);
        assertEquals("2 selected", mode(activity));
        action(activity, "Share");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(new ArrayList<>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(c))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertNull(mode(activity));

        touch(activity, 3, true);
        assertEquals("1 selected", mode(activity));
        // Forward ends the action mode without any started activity being asserted.
        action(activity, "Forward");
        assertNull(mode(activity));

        touch(activity, 1, true);
        action(activity, "Delete");
        assertFalse(c.exists());
        assertTrue(a.exists());
        assertEquals(Arrays.asList("04-03-2024", "Image-a.jpg"), rows(activity));
        assertNull(mode(activity));
    }

    @Test
    public void deletingADaysLastPhotoDropsItsHeaderAndEmptyFolderShowsNoFilesImage() throws Exception {
        photo("Image-a.jpg", 4, 12);
        photo("Image-b.jpg", 5, 10);
        // A non-JPEG file stays in the folder but never becomes a row and does not prevent the
        // empty state.
        new File(album, "notes.txt").createNewFile();
        ViewFiles activity = open();
        // Position 1 is b, under the newer day's header; removing it drops that header too.
        deleteThroughFinalScreen(activity, 1);
        assertEquals(Arrays.asList("04-03-2024", "Image-a.jpg"), rows(activity));
        deleteThroughFinalScreen(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nofilesimg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());

        // Reopening checks that a fresh load of a folder with no photos also shows the no-files
        // image.
        activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nofilesimg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }
}
