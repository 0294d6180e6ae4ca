/*
 * Tests the launch path and the main screen under Robolectric: SplashScreen timing online and
 * offline, MainActivity's cards, the storage permission, the menu and back-press dialogs, and the
 * app feeds. A local FeedServer serves three XML feeds built in setUp, and main points each
 * MainActivity at it before setup. waitFor polls in real time, draining the main looper, until a
 * condition holds or ten seconds pass. The static lists MainActivity.appList, AdPrefs.updateApps
 * and AdPrefs.highApps are reset first. One feed package is marked installed so the tests can see
 * which lists drop it.
 */
package com.midevex.photogridmixer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midevex.photogridmixer.navigation.AdPrefs;
import com.midevex.photogridmixer.navigation.AppInfo;
import com.midevex.photogridmixer.navigation.UpdatedApps_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Order matters: assertArrayEquals compares this array with what MainActivity requests.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new FeedServer for each test, stopped in tearDown.
     */
    private FeedServer feeds;

    @Before
    public void setUp() throws Exception {
        // These static lists outlive one activity. appList gets a new empty list while the AdPrefs
        // lists go back to null, so a non-null AdPrefs list later shows that MainActivity set it.
        AdPrefs.updateApps = null;
        AdPrefs.highApps = null;
        MainActivity.appList = new ArrayList<>();
        feeds = new FeedServer();
        // Every feed lists com.example.installed, which addPackage below marks as present on the
        // device.
        feeds.feeds.put("/lwp.xml", feed(false, "w1", "w2", "w3", "w4", "installed"));
        feeds.feeds.put("/highapps.xml", feed(false, "editor", "installed"));
        feeds.feeds.put("/update.xml", feed(true, "camera", "installed"));
        shadowOf(app.getPackageManager()).addPackage("com.example.installed");
    }

    @After
    public void tearDown() {
        feeds.stop();
    }

    private String feed(boolean labels, String... ids) {
        // For example, feed(true, "camera") wraps feeds.app("App camera", "com.example.camera",
        // "Lcamera") in <apps>…</apps>; with labels false the label is null.
        StringBuilder xml = new StringBuilder("<apps>");
        for (String id : ids) {
            xml.append(feeds.app("App " + id, "com.example." + id, labels ? "L" + id : null));
        }
        return xml.append("</apps>").toString();
    }

    private void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** MainActivity as the splash starts it, its feeds pointed at the local server. */
    private MainActivity main(boolean permissionsGranted) {
        // Permissions are granted only when asked; otherwise MainActivity must request them
        // itself.
        if (permissionsGranted) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
        // The feed server is pointed at the activity before setup, so it is in place when the
        // lifecycle starts.
        feeds.pointAt(controller.get());
        return controller.setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass runs the tasks due now on the main looper, then sleeps 20 ms. Past ten seconds
        // it returns without failing, leaving the caller's asserts to report the problem. The last
        // idle runs work that arrived during the final pass.
        for (long end = System.currentTimeMillis() + 10000;
                !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle(0);
        }
        idle(0);
    }

    private static MainActivity loaded(MainActivity main) throws InterruptedException {
        // A non-empty highApps is taken as the sign that the feeds have loaded.
        waitFor(() -> AdPrefs.highApps != null && !AdPrefs.highApps.isEmpty());
        return main;
    }

    private static String next(android.app.Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName()
                : i.getAction() + " " + i.getData();
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            // For example, "App camera/Lcamera" for an app with a label and "App editor" for one
            // without.
            names.add(app.getAppName() + (app.getappLabel() == null ? "" : "/" + app.getappLabel()));
        }
        return names;
    }

    /** Taps an item of the toolbar's menu, as the user does from its overflow. */
    private static void menu(MainActivity main, int item) {
        // performIdentifierAction returns true only when the menu has the item and the item was
        // handled.
        assertTrue(((Toolbar) main.findViewById(R.id.maintoolbar)).getMenu().performIdentifierAction(item, 0));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs the tasks that fall due; 0 runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launcherSplashOpensMainActivity() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry must be SplashScreen.
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // offline: MainActivity after 2 s
        offline();
        // Offline, nothing may start by 1999 ms after start, and by 2000 ms after creation
        // MainActivity must have started and the splash must be finishing. For example, if setup
        // took 5 ms, the first idle runs 1994 ms and the second runs 6 ms.
        long start = SystemClock.uptimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        long created = SystemClock.uptimeMillis();
        idle(start + 1999 - created);
        assertNull(next(splash));
        idle(created + 2000 - SystemClock.uptimeMillis());
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // online: waits for the entry ad, which the stand-in never loads
        shadowOf(network).setActiveNetworkInfo(connected);
        SplashScreen online = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // After three ticks nothing may have started yet. Setting ticks to 14 ends the wait, which
        // makes each tick about half of a second.
        waitFor(() -> online.ticks >= 3);
        assertNull(next(online));
        online.ticks = 14; // skip the rest of the ~7 s wait
        waitFor(online::isFinishing);
        assertEquals(MainActivity.class.getName(), next(online));
    }

    @Test
    public void splashClosedBeforeItsTimeOpensNothing() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // online: the wait for the entry ad
        ActivityController<SplashScreen> online = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        waitFor(() -> online.get().ticks >= 1);
        // Even with ticks moved to 14, destroying the splash must leave nothing started after a
        // real second and a drain.
        online.get().ticks = 14;
        online.pause().stop().destroy();
        Thread.sleep(1000);
        idle(0);
        assertNull(next(online.get()));
        // offline: the 2 s delay
        offline();
        ActivityController<SplashScreen> offline = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        // Destroyed before its 2 s delay ends, the offline splash must start nothing even after 3
        // s of looper time.
        offline.pause().stop().destroy();
        idle(3000);
        assertNull(next(offline.get()));
    }

    @Test
    public void mainScreenCardsOpenTheirScreens() {
        offline();
        MainActivity main = main(true);
        assertEquals(main.getString(R.string.app_name),
                ((Toolbar) main.findViewById(R.id.maintoolbar)).getTitle());
        // Offline, the banner must not be visible.
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.banner_lay).getVisibility());
        // The cards map in order to these four screens. The last started intent, for More Apps, is
        // kept for the list check below.
        int[] cards = {R.id.card_view1, R.id.card_view2, R.id.card_view3, R.id.card_view4};
        Class<?>[] screens = {GridMixerActivity.class, FreeGrid_FramesActivity.class, ViewFiles.class,
                UpdatedApps_Activity.class};
        Intent started = null;
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // offline no feed was loaded: More Apps shows an empty list
        UpdatedApps_Activity more = Robolectric.buildActivity(UpdatedApps_Activity.class, started).setup().get();
        assertEquals(0, ((ListView) more.findViewById(R.id.appslist)).getAdapter().getCount());
    }

    @Test
    public void refusedStoragePermissionClosesMainScreen() {
        offline();
        MainActivity main = main(false);
        // Both storage permissions must be asked in one request, and the denial is fed back with
        // that request's code.
        var asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(denied).getMessage().toString().startsWith("If you reject permission"));
        // The denial dialog alone does not close the screen. Only its positive button, whose text
        // must not be white, finishes it.
        assertFalse(main.isFinishing());
        assertNotEquals(Color.WHITE, denied.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        click(denied, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void feedsFillTheListsWithoutInstalledApps() throws Exception {
        // appList must keep all five lwp.xml apps, including the installed one. updateApps gets
        // highapps.xml's apps and highApps gets update.xml's, both without the installed app; only
        // update.xml carries labels.
        loaded(main(true));
        assertEquals(List.of("App w1", "App w2", "App w3", "App w4", "App installed"),
                names(MainActivity.appList));
        assertEquals(List.of("App editor"), names(AdPrefs.updateApps));
        assertEquals(List.of("App camera/Lcamera"), names(AdPrefs.highApps));
    }

    @Test
    public void failedFeedLeavesTheListsAsTheyWere() throws Exception {
        // With highapps.xml gone, appList still fills. After a further 500 ms and a drain, both
        // AdPrefs lists must be empty rather than null, even though update.xml is still served.
        feeds.feeds.remove("/highapps.xml");
        main(true);
        waitFor(() -> MainActivity.appList.size() == 5);
        Thread.sleep(500);
        idle(0);
        assertEquals(5, MainActivity.appList.size());
        assertTrue(AdPrefs.updateApps.isEmpty());
        assertTrue(AdPrefs.highApps.isEmpty());
    }

    @Test
    public void moreAppsListsUpdateAppsAndOpensTheTappedOne() throws Exception {
        MainActivity main = loaded(main(true));
        main.findViewById(R.id.card_view4).performClick();
        UpdatedApps_Activity more = Robolectric.buildActivity(UpdatedApps_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle(0);
        ListView list = (ListView) more.findViewById(R.id.appslist);
        // The list must show only updateApps' single entry, and tapping it must start ACTION_VIEW
        // on that entry's url.
        assertEquals(1, list.getChildCount());
        assertEquals("App editor", ((TextView) list.getChildAt(0).findViewById(R.id.appname)).getText());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Intent.ACTION_VIEW + " " + AdPrefs.updateApps.get(0).getAppUrl(), next(more));
    }

    @Test
    public void onlineMenuOpensTheStoreAndBackShowsPromotedApps() throws Exception {
        MainActivity main = loaded(main(true));
        // Online with loaded feeds the banner shows. More must open a store search, and Like must
        // open this package's store page.
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_lay).getVisibility());
        menu(main, R.id.more);
        assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:Example+Publisher", next(main));
        menu(main, R.id.like);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + app.getPackageName(), next(main));

        main.onBackPressed();
        // Back shows the exit dialog, whose four slots must carry appList's first four names in
        // order.
        Dialog exit = ShadowDialog.getLatestDialog();
        int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        for (int i = 0; i < texts.length; i++) {
            assertEquals("App w" + (i + 1), ((TextView) exit.findViewById(texts[i])).getText().toString());
        }
        idle(0);
        Rect shown = new Rect();
        // After a drain, the second row must be fully on screen: each view's visible rect is as
        // tall as the view.
        for (int id : new int[] {R.id.thirdImage, R.id.thirdText, R.id.fourthImage, R.id.fourthText}) {
            View lower = exit.findViewById(id); // the second row, whole on screen
            assertTrue(lower.getGlobalVisibleRect(shown) && shown.height() == lower.getHeight());
        }
        exit.findViewById(R.id.fourthImage).performClick();
        // The fourth image opens appList's fourth app. Cancel must close the dialog and keep the
        // screen; a second Back followed by Exit finishes it.
        assertEquals(Intent.ACTION_VIEW + " " + MainActivity.appList.get(3).getAppUrl(), next(main));
        exit.findViewById(R.id.cancelImage).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineMenuShowsNoInternetAndBackAsksToConfirm() {
        offline();
        MainActivity main = main(true);
        // Offline, each menu item must show the no-internet message, start nothing, and close on
        // the positive button.
        for (int item : new int[] {R.id.more, R.id.like}) {
            menu(main, item);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Sorry No Internet Connection please try again later",
                    shadowOf(dialog).getMessage().toString());
            assertNull(next(main));
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertFalse(dialog.isShowing());
        }
        // Offline, Back asks to confirm: the negative button keeps the screen and the positive
        // button finishes it.
        main.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm", shadowOf(confirm).getTitle().toString());
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
