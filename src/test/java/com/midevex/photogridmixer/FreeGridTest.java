/*
 * Exercises the Free Grid path under Robolectric. MainActivity's second card starts
 * FreeGrid_FramesActivity, and a tap in its background grid finishes that screen and starts
 * FreeGrid_EditingActivity on the tapped background. The tests add a gallery or camera photo and
 * text stickers to the canvas, swap the background from the frames strip, and save the canvas as a
 * JPEG that must open the final screen. setUp clears static editor state and turns the network off
 * before each test. The helpers read the canvas's direct children and the background drawable's
 * resource id to check results.
 */
package com.midevex.photogridmixer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static com.midevex.photogridmixer.TestViews.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeGridTest {

    /**
     * The Robolectric application, used for cache files, resources, the connectivity service and
     * FileProvider uris.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // These statics outlive one activity, so they are reset to keep one test's provider roots
        // and active sticker out of the next test.
        TestMedia.forgetFileProviderRoots();
        FreeGrid_EditingActivity.changeLayoutFlag();
        ClipArt.activeClipArt = null;
        // offline: MainActivity fetches no feeds, Save opens the final screen at once
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** From the main screen's Free Grid card, taps background position and opens the editor it starts. */
    private static FreeGrid_EditingActivity pick(int position) {
        // Goes through the real navigation. The card click's intent builds the frames screen, and
        // main's started intents are then cleared. After idle lays out the background grid, the
        // tap must finish the frames screen, and its next started intent opens the editor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.card_view2).performClick();
        FreeGrid_FramesActivity frames = Robolectric.buildActivity(FreeGrid_FramesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(main).clearNextStartedActivities();
        idle();
        tap((RecyclerView) frames.findViewById(R.id.bggrid), position);
        assertTrue(frames.isFinishing());
        return open(shadowOf(frames).getNextStartedActivity(), FreeGrid_EditingActivity.class);
    }

    private static int backgroundRes(Activity editor) {
        // The shadow of the background ImageView's drawable reports the resource id it was created
        // from, so tests can compare it with R.drawable constants.
        return shadowOf(((ImageView) editor.findViewById(R.id.uderFrameSelected)).getDrawable())
                .getCreatedFromResId();
    }

    /** The views of the canvas of the given type, in order. */
    private static <T extends View> List<T> onCanvas(Activity editor, Class<T> type) {
        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.mainlayout33);
        List<T> found = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // The background is itself an ImageView child of the canvas, so it is skipped by id;
            // otherwise every photo count would be one too high.
            if (type.isInstance(canvas.getChildAt(i)) && canvas.getChildAt(i).getId() != R.id.uderFrameSelected) {
                found.add(type.cast(canvas.getChildAt(i)));
            }
        }
        return found;
    }

    private static void addText(Activity editor, String text) {
        editor.findViewById(R.id.text).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textLayout).getVisibility());
        ((TextView) editor.findViewById(R.id.userText)).setText(text);
        // OK must close the option layout; the text panel is only checked to be open before
        // typing.
        editor.findViewById(R.id.textOk).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.optionlayout).getVisibility());
    }

    private static void assertNear(int expected, int actual) {
        // The failure message is the actual colour in hex, and alpha is ignored. For example,
        // expected 0xFFFF0000 and actual 0xFFF01008 differ by 15 + 16 + 8 = 39, which passes; a
        // total of 40 fails.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    public void backgroundPhotoAndTextThenSaveWritesJpegAndOpensFinalScreen() throws Exception {
        TestMedia media = TestMedia.install();
        // Background position 2 must open the editor on bg03.
        FreeGrid_EditingActivity editor = pick(2);
        assertEquals(R.drawable.bg03, backgroundRes(editor));

        editor.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = TestMedia.jpeg(new File(app.getCacheDir(), "red.jpg"), Color.RED);
        // The pick result carries the media uri of the file the test wrote. Exactly one photo view
        // must then sit on the canvas.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(media.add(picked)));
        List<ImageView> photos = onCanvas(editor, ImageView.class);
        assertEquals(1, photos.size());
        Bitmap photo = bitmap(photos.get(0));
        assertEquals(20, photo.getWidth()); // the 60 px photo, sampled down by 3
        // The centre pixel must stay red: red above 200 and blue below 50.
        assertTrue(Color.red(photo.getPixel(10, 10)) > 200 && Color.blue(photo.getPixel(10, 10)) < 50);

        addText(editor, "Hello");
        assertEquals(1, onCanvas(editor, ClipArt.class).size());

        // Pending looper work runs before the save checks, so the canvas is laid out when it is
        // rendered.
        idle();
        TestMedia.assertSaveFailsWithoutFolder(editor, R.id.save);
        editor.findViewById(R.id.save).performClick();
        File saved = media.assertSaved(shadowOf(editor).getNextStartedActivity(),
                editor.findViewById(R.id.mainlayout33));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The reference colour is bg03's top-left pixel. The saved JPEG must show that colour 5 px
        // above the bottom at mid-width and the red photo at (5, 5), so the photo sits at the
        // canvas's top-left over the background.
        int background = BitmapFactory.decodeResource(app.getResources(), R.drawable.bg03).getPixel(0, 0);
        assertNear(background, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() - 5));
        assertNear(Color.RED, jpeg.getPixel(5, 5));
    }

    @Test
    public void framesStripShowsTheBackgroundsAndATapSwapsIt() {
        // Background position 7 gives bg5. The strip must list every entry of backgroundDrawables,
        // and its position 5 shows bg1.
        FreeGrid_EditingActivity editor = pick(7);
        assertEquals(R.drawable.bg5, backgroundRes(editor));

        editor.findViewById(R.id.frames).performClick();
        Gallery strip = (Gallery) editor.findViewById(R.id.framegallery);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.optionlayout).getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(FreeGrid_EditingActivity.backgroundDrawables.length, strip.getAdapter().getCount());
        View item = strip.getAdapter().getView(5, null, strip);
        assertEquals(R.drawable.bg1, shadowOf(((ImageView) item.findViewById(R.id.frame_img_adapter))
                .getDrawable()).getCreatedFromResId());

        // Choosing a strip item swaps the background and must close both the strip and the option
        // layout.
        strip.performItemClick(item, 5, 5);
        assertEquals(R.drawable.bg1, backgroundRes(editor));
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.optionlayout).getVisibility());

        // a second tap on Frames while the strip is open closes it
        editor.findViewById(R.id.frames).performClick();
        // The first click reopened the strip; this second click must close it.
        editor.findViewById(R.id.frames).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void cameraAddsThePhotoItWroteAndNoCameraStartsNothing() throws Exception {
        FreeGrid_EditingActivity editor = pick(0);
        editor.findViewById(R.id.camera).performClick();
        // With no camera app installed, the click must start nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());

        TestMedia.installCamera(app);
        editor.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Once a camera exists, the capture intent's output must be the FileProvider uri of the
        // static cameraOutputFile under the authority package name plus ".provider".
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider",
                FreeGrid_EditingActivity.cameraOutputFile), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        TestMedia.jpeg(FreeGrid_EditingActivity.cameraOutputFile, Color.BLUE);
        // The test writes the photo file itself and returns RESULT_OK with no data intent.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        // Robolectric's MediaStore.Images.Media.getBitmap answers any uri with a blank bitmap
        List<ImageView> photos = onCanvas(editor, ImageView.class);
        assertEquals(1, photos.size());
        assertNotNull(bitmap(photos.get(0)));
    }

    @Test
    public void emptyTextShowsDefaultTextAndBackAsksToExit() {
        FreeGrid_EditingActivity editor = pick(1);
        addText(editor, "Hello");
        Bitmap hello = bitmap(onCanvas(editor, ClipArt.class).get(0));
        assertBlackText(hello);
        // An empty entry must draw the default string R.string.textstyltext. Its sticker width
        // must equal textAsBitmap of that string in the current colour and typeface, and must
        // differ from the Hello sticker's width.
        addText(editor, "");
        List<ClipArt> stickers = onCanvas(editor, ClipArt.class);
        assertEquals(1, stickers.size()); // OK replaces the earlier text
        int expected = editor.textAsBitmap(app.getString(R.string.textstyltext), editor.textColor,
                ((TextView) editor.findViewById(R.id.userText)).getTypeface()).getWidth();
        assertEquals(expected, bitmap(stickers.get(0)).getWidth());
        assertNotEquals(hello.getWidth(), expected);

        exitThroughDialog(editor);
    }
}
