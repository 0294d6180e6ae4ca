/*
 * Robolectric tests for analytics. They check the order in which lifecycle calls reach both
 * handlers and the values the metadata factory fills in. They also check that the launched flag is
 * stored in the "settings" preferences, and that an event logger exists only when the measurement
 * class can be loaded.
 */
package com.crashlytics.android.analytics;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.measurement.AppMeasurement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void lifecycleCallbacksReachTheHandlersInOrder() {
    final List<String> seen = new ArrayList<String>();
    // One handler records lifecycle type names and the other records "resumed" and "paused", so
    // the list shows how the two calls interleave.
    app.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(
        (activity, type) -> seen.add(type.name()),
        new ActivityLifecycleHandler() {
          @Override public void onActivityResumed() { seen.add("resumed"); }
          @Override public void onActivityPaused() { seen.add("paused"); }
        }));
    // Runs the activity through create, start, resume, pause, save, stop and destroy; the expected
    // list has no entry for create, save or destroy.
    Robolectric.buildActivity(Activity.class).setup().pause().saveInstanceState(new Bundle())
        .stop().destroy();
    // Each RESUME or PAUSE type comes before the matching handler call.
    assertEquals(Arrays.asList("START", "RESUME", "resumed", "PAUSE", "paused", "STOP"), seen);
  }

  @Test
  public void metadataCarriesDeviceAndAppValuesAndANewSessionId() {
    // Seeds the settings values that the advertising assertions below expect back.
    Settings.Secure.putString(app.getContentResolver(), "advertising_id", "ad-1");
    Settings.Secure.putString(app.getContentResolver(), "limit_ad_tracking", "1");
    a.a.a.a.a.b.p device = new a.a.a.a.a.b.p(app);
    AnalyticsMetadataFactory factory = new AnalyticsMetadataFactory(app, device, "7", "1.7");
    SessionMetadata m = factory.getMetadata();
    assertEquals(app.getPackageName(), m.fiid);
    assertEquals(device.getAppInstallIdentifier(), m.gmpAppId);
    assertEquals(Boolean.TRUE, m.limitAdTrackingEnabled);
    assertEquals("ad-1", m.advertisingId);
    assertNull(m.buildId); // the app has no build_id resource
    assertEquals(Build.VERSION.RELEASE, m.osVersion);
    assertEquals(Build.MODEL, m.deviceModel);
    assertEquals("7", m.versionCode);
    assertEquals("1.7", m.versionName);
    assertNotNull(m.sessionId);
    // Every getMetadata call yields a new session id.
    assertNotEquals(m.sessionId, factory.getMetadata().sessionId);
  }

  @Test
  public void launchedFlagIsFalseUntilSetAndKeptInSettings() {
    assertFalse(AnalyticsPreferences.build(app).hasAnalyticsLaunched());
    AnalyticsPreferences.build(app).setAnalyticsLaunched();
    assertTrue(AnalyticsPreferences.build(app).hasAnalyticsLaunched());
    // A fresh build reads the flag back, and the raw preference shows the key and file it is
    // stored under.
    assertTrue(app.getSharedPreferences("settings", Context.MODE_PRIVATE)
        .getBoolean("analytics_launched", false));
  }

  @Test
  public void eventLoggerReachesMeasurementOnlyWhenItIsPresent() {
    // A class loader with a null parent sees only bootstrap classes, so AppMeasurement cannot be
    // found and getEventLogger returns null.
    Context withoutLibrary = new ContextWrapper(app) {
      @Override public ClassLoader getClassLoader() { return new ClassLoader(null) {}; }
    };
    assertNull(FirebaseEventLogger.getEventLogger(withoutLibrary));

    // logged is static, so it is cleared to drop entries from earlier runs.
    AppMeasurement.logged.clear();
    EventLogger logger = FirebaseEventLogger.getEventLogger(app);
    Bundle params = new Bundle();
    params.putString("k", "v");
    logger.logEvent("open", params);
    logger.logEvent("app", "close", params);
    // The call without an origin is logged with "fab", and "v" is the value stored under "k".
    assertEquals(Arrays.asList("fab open v", "app close v"), AppMeasurement.logged);
  }
}
