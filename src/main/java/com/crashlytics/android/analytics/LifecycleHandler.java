/*
 * Receives the activity lifecycle events that ActivityLifecycleListener reports.
 */
package com.crashlytics.android.analytics;

import android.app.Activity;

interface LifecycleHandler {

  void onLifecycle(Activity activity, EventTypes.LifecycleType type);
}
