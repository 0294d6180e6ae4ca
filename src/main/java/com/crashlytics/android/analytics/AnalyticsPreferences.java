/*
 * Persists one flag recording whether analytics has launched. The flag is kept under a fixed key
 * in the preferences store named "settings".
 */
package com.crashlytics.android.analytics;

import android.annotation.SuppressLint;
import android.content.Context;

class AnalyticsPreferences {
  private final a.a.a.a.a.f.c preferences;

  AnalyticsPreferences(a.a.a.a.a.f.c preferences) {
    this.preferences = preferences;
  }

  public static AnalyticsPreferences build(Context context) {
    a.a.a.a.a.f.d preferences =
        new a.a.a.a.a.f.d(context, "settings");
    return new AnalyticsPreferences(preferences);
  }

  @SuppressLint({"CommitPrefEdits"})
  public boolean hasAnalyticsLaunched() {
    // Defaults to false when the flag has never been written, so a fresh install reads as not
    // launched.
    return preferences.get().getBoolean("analytics_launched", false);
  }

  @SuppressLint({"CommitPrefEdits"})
  public void setAnalyticsLaunched() {
    // Only ever writes true; nothing in this class clears the flag once it is set.
    preferences.save(preferences.edit().putBoolean("analytics_launched", true));
  }
}
