/*
 * Exercises the Grid Mixer path under Robolectric. setUp opens MainActivity offline, taps its
 * first card and builds GridMixerActivity from the intent it started. pick turns the ViewPager to
 * a page (the dual, triple or quad group) and taps a frame, which opens Photo_Editing_Activity.
 * The tests check the EditorState mode flags, AdPrefs.lastLayoutIndex, the frame drawable and
 * which slot LinearLayout is visible. They also cover gallery and camera photos, pinch zoom, text
 * stickers, frame swaps and saving. The static EditorState, AdPrefs and ClipArt fields are reset
 * first, because they survive between tests.
 */
package com.midevex.photogridmixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevex.photogridmixer.navigation.AdPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.*;
import static com.midevex.photogridmixer.TestViews.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridMixerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A fresh GridMixerActivity built in setUp. Every pick in a test taps it again, and each pick
     * consumes one started intent.
     */
    private GridMixerActivity mixer;

    @Before
    public void setUp() throws Exception {
        TestMedia.forgetFileProviderRoots();
        // Tests assert exactly which mode flag is set, so all three start false. The other statics
        // are reset so the last test's slot, layout index or sticker cannot carry over.
        EditorState.isDualMode = EditorState.isTripleMode = EditorState.isQuadMode = false;
        EditorState.isBottomOpen = false;
        EditorState.selectedSlot = 0;
        AdPrefs.lastLayoutIndex = 0;
        ClipArt.activeClipArt = null;
        // offline: MainActivity fetches no feeds, the editor's save opens the final screen at once
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first card's intent starts GridMixerActivity. Clearing main's started intents keeps
        // them out of later checks.
        main.findViewById(R.id.card_view1).performClick();
        mixer = Robolectric.buildActivity(GridMixerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(main).clearNextStartedActivities();
    }

    /** Taps frame (0-based) on page (group) of the Grid Mixer and opens the editor it starts. */
    private Photo_Editing_Activity pick(int page, int frame) {
        ViewPager pager = (ViewPager) mixer.findViewById(R.id.viewpager);
        // Jumping without smooth scroll and then idling lets the pager attach that page's
        // fragment. FragmentPagerAdapter tags it "android:switcher:<pager id>:<position>", and its
        // root view is the frame RecyclerView that tap uses.
        pager.setCurrentItem(page, false);
        idle();
        tap((RecyclerView) mixer.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView(), frame);
        return open(shadowOf(mixer).getNextStartedActivity(), Photo_Editing_Activity.class);
    }

    private static int frameRes(Activity editor) {
        ImageView frame = (ImageView) editor.findViewById(R.id.frameImage);
        // The shadow drawable reports the resource id the frame image was created from, so it can
        // be compared with R.drawable constants.
        return shadowOf(frame.getDrawable()).getCreatedFromResId();
    }

    /** Asserts that the slot layout layoutId is the only one shown on the canvas. */
    private static void assertOnlySlotLayout(Activity editor, int layoutId) {
        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.framesLayout);
        // Only LinearLayout children count as slot layouts. Each must be visible exactly when its
        // id is layoutId, and a failure names the layout by its resource entry name.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            View child = canvas.getChildAt(i);
            if (child instanceof LinearLayout) {
                assertEquals(editor.getResources().getResourceEntryName(child.getId()), child.getId() == layoutId,
                        child.getVisibility() == View.VISIBLE);
            }
        }
    }

    /** The photo in slot index of slot layout layoutId (the editor renumbers the slot views). */
    private static Bitmap photo(Activity editor, int layoutId, int index) {
        return bitmap((ImageView) ((ViewGroup) editor.findViewById(layoutId)).getChildAt(index));
    }

    /** Clicks a slot, then Camera or Gallery in the dialog it opens; returns the intent started. */
    private static Intent choose(Activity editor, int slot, int choice) {
        // The slot click opens an AlertDialog. The choice button must dismiss it before the
        // started intent is read.
        editor.findViewById(slot).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(choice).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(editor).getNextStartedActivity();
    }

    private static ClipArt addText(Activity editor, String text) {
        editor.findViewById(R.id.textlayout).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textDialogLinear).getVisibility());
        ((TextView) editor.findViewById(R.id.userText)).setText(text);
        editor.findViewById(R.id.textOk).performClick();
        // The return value is whatever ClipArt.activeClipArt holds after OK, which these tests
        // take to be the sticker just made.
        return ClipArt.activeClipArt;
    }

    @Test
    public void tapOnFrameOpensEditorInGroupModeOnThatFrame() {
        // Page 1 is the triple group. Frame 3 gives layout index 3 and frame14, which matches
        // drawable number 10 × page + frame + 1 = 10 + 3 + 1.
        Photo_Editing_Activity editor = pick(1, 3);
        assertTrue(EditorState.isTripleMode);
        assertFalse(EditorState.isDualMode || EditorState.isQuadMode);
        assertEquals(3, AdPrefs.lastLayoutIndex);
        assertEquals(R.drawable.frame14, frameRes(editor));
        assertOnlySlotLayout(editor, R.id.trippleLayout3);
    }

    @Test
    public void eachGroupOpensItsModeAndSlotLayoutIncludingFrames9And10() {
        // {page, frame, frame drawable, slot layout}
        int[][] cases = {
                {0, 0, R.drawable.frame1, R.id.dualLayout2}, {0, 9, R.drawable.frame10, R.id.dualLayout},
                {1, 5, R.drawable.frame16, R.id.trippleLayout2}, {1, 8, R.drawable.frame19, R.id.trippleLayout1},
                {1, 9, R.drawable.frame20, R.id.trippleLayout1}, {2, 2, R.drawable.frame23, R.id.quadapleLayout6},
                {2, 8, R.drawable.frame29, R.id.quadapleLayout3}, {2, 9, R.drawable.frame30, R.id.quadapleLayout3}};
        // Every case reuses the same mixer. Drawables follow 10 × page + frame + 1; for example,
        // {2, 8} gives frame29. Frames 9 and 10 of a group can share a slot layout: frame19 and
        // frame20 both use trippleLayout1.
        for (int[] c : cases) {
            Photo_Editing_Activity editor = pick(c[0], c[1]);
            // Messages count from 1, so the case {1, 9} reports "group 2 frame 10".
            String name = "group " + (c[0] + 1) + " frame " + (c[1] + 1);
            assertEquals(name, c[0] == 0, EditorState.isDualMode);
            assertEquals(name, c[0] == 1, EditorState.isTripleMode);
            assertEquals(name, c[0] == 2, EditorState.isQuadMode);
            assertEquals(name, c[2], frameRes(editor));
            assertOnlySlotLayout(editor, c[3]);
        }
    }

    @Test
    public void galleryPhotoAndTextThenSaveWritesJpegAndOpensFinalScreen() throws Exception {
        TestMedia media = TestMedia.install();
        // Frame 1 of the dual group must show dualLayout.
        Photo_Editing_Activity editor = pick(0, 1);
        assertOnlySlotLayout(editor, R.id.dualLayout);

        Intent pick = choose(editor, R.id.pic1, R.id.OpenGallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = TestMedia.jpeg(new File(app.getCacheDir(), "red.jpg"), Color.RED);
        // The gallery result returns the media uri, and slot 0 of dualLayout must receive the
        // photo.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(media.add(picked)));
        Bitmap slot1 = photo(editor, R.id.dualLayout, 0);
        assertEquals(20, slot1.getWidth()); // the 60 px photo, sampled down by 3
        assertTrue(Color.red(slot1.getPixel(10, 10)) > 200 && Color.blue(slot1.getPixel(10, 10)) < 50);
        // two fingers spread from 20 to 40 px double the photo, steadily; pinching in shrinks it back
        View photo = ((ViewGroup) editor.findViewById(R.id.dualLayout)).getChildAt(0);
        // Scale is the starting scale times the current span over the first span. Spreading gives
        // 24 / 20 = 1.2 up to 40 / 20 = 2. Starting again from 2, spans 30 and 20 against 40 give
        // 2 × 0.75 = 1.5 and 2 × 0.5 = 1.
        assertArrayEquals(new float[] {1.2f, 1.4f, 1.6f, 1.8f, 2f}, pinch(photo, 20, 24, 28, 32, 36, 40), 0.001f);
        assertArrayEquals(new float[] {1.5f, 1f}, pinch(photo, 40, 30, 20), 0.001f);

        ClipArt sticker = addText(editor, "Hello");
        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.framesLayout);
        // The text sticker must be a direct child of framesLayout, the same view the save is
        // checked against.
        assertSame(canvas, sticker.getParent());

        idle();
        // Pending work is drained before the save checks run against framesLayout.
        TestMedia.assertSaveFailsWithoutFolder(editor, R.id.saveImage);
        editor.findViewById(R.id.saveImage).performClick();
        media.assertSaved(shadowOf(editor).getNextStartedActivity(), canvas);
    }

    @Test
    public void cameraPhotoFillsSlotAndFramesPanelSwapsFrameKeepingPhotos() throws Exception {
        TestMedia.installCamera(app);
        Photo_Editing_Activity editor = pick(0, 1);

        Intent capture = choose(editor, R.id.pic2, R.id.OpenCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture output must be the FileProvider uri of the static photoFile, under the
        // authority package name plus ".provider".
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider",
                Photo_Editing_Activity.photoFile), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        TestMedia.jpeg(Photo_Editing_Activity.photoFile, Color.BLUE);
        ImageView slot = (ImageView) ((ViewGroup) editor.findViewById(R.id.dualLayout)).getChildAt(1);
        // Slot 1 must be empty before the result, so any drawable it holds afterwards comes from
        // the capture.
        assertNull(slot.getDrawable());
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        // Robolectric's MediaStore.Images.Media.getBitmap answers any uri with a blank bitmap
        Bitmap slot2 = bitmap(slot);

        // The Frames button must open the frames panel; idle lays out its list before the tap.
        editor.findViewById(R.id.framesLout).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.framesrecylerLayout).getVisibility());
        idle();
        tap((RecyclerView) editor.findViewById(R.id.edit_framesRecyclerView), 3);
        assertEquals(View.GONE, editor.findViewById(R.id.framesrecylerLayout).getVisibility());
        assertEquals(R.drawable.frame4, frameRes(editor));
        assertOnlySlotLayout(editor, R.id.dualLayout2);
        // After the swap to frame4 and dualLayout2, slot 1 must hold the very same Bitmap object,
        // carried over rather than reloaded.
        assertSame(slot2, photo(editor, R.id.dualLayout2, 1));

        // after Exit, a new collage's frame swap shows none of the last one's photos
        exitThroughDialog(editor);
        // A new editor opened from the same mixer must not inherit that photo: after the same
        // swap, slot 1 of dualLayout2 is empty.
        Photo_Editing_Activity next = pick(0, 1);
        next.findViewById(R.id.framesLout).performClick();
        idle();
        tap((RecyclerView) next.findViewById(R.id.edit_framesRecyclerView), 3);
        assertNull(((ImageView) ((ViewGroup) next.findViewById(R.id.dualLayout2)).getChildAt(1)).getDrawable());
    }

    @Test
    public void emptyTextShowsDefaultTextAndBackAsksToExit() {
        Photo_Editing_Activity editor = pick(2, 0);
        Bitmap hello = bitmap(addText(editor, "Hello"));
        assertBlackText(hello);
        ClipArt sticker = addText(editor, "");
        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.framesLayout);
        int stickers = 0;
        // ClipArt children are counted directly on framesLayout.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            stickers += canvas.getChildAt(i) instanceof ClipArt ? 1 : 0;
        }
        assertEquals(1, stickers); // OK replaces the earlier text
        // The empty entry must draw R.string.textstyltext in the current colour and typeface, so
        // the sticker's width matches that bitmap and not the Hello sticker.
        int expected = editor.textAsBitmap(app.getString(R.string.textstyltext), editor.textColor,
                ((TextView) editor.findViewById(R.id.userText)).getTypeface()).getWidth();
        assertEquals(expected, bitmap(sticker).getWidth());
        assertNotEquals(hello.getWidth(), expected);

        exitThroughDialog(editor);
    }
}
