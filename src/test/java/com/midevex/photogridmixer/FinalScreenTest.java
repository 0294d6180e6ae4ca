/*
 * Drives FinalScreenActivity under Robolectric, the screen shown for one saved image. Each test
 * writes a red JPEG with TestMedia and opens the screen on that file's absolute path through the
 * "final_image_path" extra. The tests then check the preview, a share grid built from the package
 * manager's image ACTION_SEND targets, deletion from the menu, and a promoted-apps grid that fills
 * from the static AdPrefs.highApps list while the screen polls it. reset clears the static
 * ViewFiles flags and AdPrefs.highApps before every test, because those fields outlive any single
 * activity.
 */
package com.midevex.photogridmixer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.photogridmixer.navigation.AdPrefs;
import com.midevex.photogridmixer.navigation.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinalScreenTest {

    @Before
    public void reset() throws Exception {
        // These statics survive from one test to the next in the same JVM, so each test starts
        // with cleared provider roots, both ViewFiles flags false and no promoted list.
        TestMedia.forgetFileProviderRoots();
        ViewFiles.viewerOpen = false;
        ViewFiles.awaitingResult = false;
        AdPrefs.highApps = null;
    }

    static FinalScreenActivity open(File image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalScreenActivity.class);
        intent.putExtra("final_image_path", image.getAbsolutePath());
        // setup runs create, start and resume. The idle after it runs whatever the screen posted
        // to the main looper meanwhile, so its views are filled before the caller reads them.
        FinalScreenActivity activity = Robolectric.buildActivity(FinalScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void addShareTarget(String pkg, String label) throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Share";
        info.nonLocalizedLabel = label;
        // The label is the name the share grid shows, and the component name is the package plus
        // ".Share".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(info.getComponentName(), filter);
    }

    /** Taps share entry i and returns the ACTION_SEND inside the chooser it opens. */
    private static Intent share(FinalScreenActivity activity, GridView grid, int i) {
        grid.getChildAt(i).findViewById(R.id.shareicon).performClick();
        // The click must start a chooser. The real ACTION_SEND travels inside it as EXTRA_INTENT,
        // and its stream uri must use the app's FileProvider authority and end in the image's file
        // name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.midevex.photogridmixer.provider", uri.getAuthority());
        assertEquals("Image-1.jpg", uri.getLastPathSegment());
        return send;
    }

    @Test
    public void showsImageSharesItAndDeletesIt() throws Exception {
        // Targets are registered in the order Notes, Instagram, WhatsApp. The grid must still read
        // WhatsApp, Instagram, then the ad entry, with Notes absent, so the screen's selection and
        // order do not follow the package manager's.
        addShareTarget("com.example.notes", "Notes");
        addShareTarget("com.instagram.android", "Instagram");
        addShareTarget("com.whatsapp", "WhatsApp");
        File image = TestMedia.jpeg(new File(Environment.getExternalStorageDirectory(),
                "Photo Grid Mixer/Image-1.jpg"), Color.RED);
        FinalScreenActivity activity = open(image);

        BitmapDrawable preview = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.saved_image)).getDrawable();
        // The preview must be 20 px wide, with a red channel above 200 at its centre pixel.
        assertEquals(20, preview.getBitmap().getWidth());
        assertTrue(Color.red(preview.getBitmap().getPixel(10, 10)) > 200);

        GridView grid = (GridView) activity.findViewById(R.id.share_grid);
        String[] names = {"WhatsApp", "Instagram", "More Apps [AD]"};
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.appnametv)).getText());
        }
        // Entry 0 must target the WhatsApp package. Entry 2, the ad entry, leaves the package
        // null, so that send is not tied to one app.
        assertEquals("com.whatsapp", share(activity, grid, 0).getPackage());
        assertNull(share(activity, grid, 2).getPackage());

        // Delete asks first. Only after the positive button and a looper drain must the file be
        // gone and the screen finishing.
        shadowOf(activity).clickMenuItem(R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(image.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promotedGridShowsHighAppsOnceLoaded() throws Exception {
        File image = TestMedia.jpeg(new File(Environment.getExternalStorageDirectory(), "Image-1.jpg"), Color.RED);
        FinalScreenActivity activity = open(image);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.appgrid);
        // After three seconds with AdPrefs.highApps still null, the grid must have no adapter: the
        // screen keeps waiting instead of showing an empty grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(grid.getAdapter());

        // Each url ends in the app's own name, so the install click below can be matched to the
        // first entry.
        AdPrefs.highApps = new ArrayList<>();
        for (String name : new String[] {"Camera", "Editor"}) {
            AppInfo app = new AppInfo();
            app.setAppName(name);
            app.setappLabel("New");
            app.setAppUrl("https://play.google.com/store/apps/details?id=com.example." + name);
            AdPrefs.highApps.add(app);
        }
        // One more second lets the next poll find the filled list. The grid must then be visible
        // and hold both entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        // A further 100 ms lets the RecyclerView lay out its rows before the first row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = grid.getChildAt(0);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.app_name)).getText());
        assertEquals("New", ((TextView) row.findViewById(R.id.app_label)).getText());
        row.findViewById(R.id.install_button).performClick();
        assertEquals(Uri.parse(AdPrefs.highApps.get(0).getAppUrl()),
                shadowOf(activity).getNextStartedActivity().getData());

        // With no active network, a second screen opened on the same image must hide the grid
        // within two seconds, even though highApps is still filled.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        grid = (RecyclerView) open(image).findViewById(R.id.appgrid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void closedScreenStopsWaitingForPromotedApps() throws Exception {
        File image = TestMedia.jpeg(new File(Environment.getExternalStorageDirectory(), "Image-1.jpg"), Color.RED);
        ActivityController<FinalScreenActivity> screen = Robolectric.buildActivity(FinalScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FinalScreenActivity.class)
                        .putExtra("final_image_path", image.getAbsolutePath())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // counter must read 2 after two seconds, which is one poll per second. After pause, stop
        // and destroy, five more seconds of looper time must leave it unchanged, so no poll
        // outlives the screen.
        int polls = screen.get().counter;
        assertEquals(2, polls);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(polls, screen.get().counter);
    }
}
