/*
 * Hears when an activity is resumed or paused.
 */
package com.crashlytics.android.analytics;

interface ActivityLifecycleHandler {

  void onActivityResumed();

  void onActivityPaused();
}
