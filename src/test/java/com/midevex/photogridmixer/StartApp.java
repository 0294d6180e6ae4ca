/*
 * Runs the app's real start-up inside Robolectric. The manifest's launcher activity runs until it
 * starts another screen, and that intent is reused to build MainActivity against locally
 * registered XML feeds. The screen's permission request is answered as granted, and the test waits
 * for the promoted-app list to fill. It then prints the toolbar title, the card labels and the
 * feed counts, and draws the whole window into a PNG. The order matters: the feeds must be
 * registered and aimed at the activity before setup creates it.
 */
package com.midevex.photogridmixer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midevex.photogridmixer.navigation.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: launches the manifest's launcher activity, lets the splash
 * run its course, opens the screen it starts (the feeds served from this machine), grants the
 * storage permissions at the prompt, prints what the screen shows and writes
 * target/start-screen.png. Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // so the next statement would throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved from the intent's component, so the splash class is not named
        // here; setup() takes it through create, start and resume.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        Intent next = null;
        // Each round advances the looper's clock 100 ms and sleeps 100 ms of real time, so both
        // posted delays and background threads progress. If nothing starts within 15 s, next stays
        // null and the print below throws.
        for (long end = System.currentTimeMillis() + 15000;
                next == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash opened: " + next.getComponent().getClassName());

        FeedServer feeds = new FeedServer();
        feeds.feeds.put("/lwp.xml", "<apps>" + feeds.app("Sample Wallpaper", "com.example.wallpaper", null) + "</apps>");
        feeds.feeds.put("/highapps.xml", "<apps>" + feeds.app("Sample Editor", "com.example.editor", null) + "</apps>");
        feeds.feeds.put("/update.xml", "<apps>" + feeds.app("Sample Camera", "com.example.camera", "New") + "</apps>");
        // The controller is built but not yet created, so pointAt sees the activity before its
        // onCreate runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next);
        feeds.pointAt(controller.get());
        MainActivity main = controller.setup().get();

        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Permissions are granted on the application first, so later permission checks pass, and
        // then the result callback is invoked by hand with one PERMISSION_GRANTED per requested
        // permission.
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                asked, granted);
        // Waits up to 5 s, idling the main looper every 50 ms, until highApps holds at least one
        // entry; on timeout the loop simply ends.
        for (long end = System.currentTimeMillis() + 5000; (AdPrefs.highApps == null
                || AdPrefs.highApps.isEmpty()) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        feeds.stop();

        System.out.println("Title: " + ((Toolbar) main.findViewById(R.id.maintoolbar)).getTitle());
        for (int id : new int[] {R.id.card_view1, R.id.card_view2, R.id.card_view3, R.id.card_view4}) {
            System.out.println("Card: " + label(main.findViewById(id)));
        }
        System.out.println("Promoted apps loaded: " + AdPrefs.updateApps.size() + " + " + AdPrefs.highApps.size());

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
        // is what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Searches depth-first in child order and returns the first TextView's text, even an empty
     * one; returns null when the subtree has no TextView.
     */
    private static CharSequence label(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CharSequence text = label(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
