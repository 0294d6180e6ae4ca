/*
 * Logs a named analytics event with its parameters, with or without an explicit origin.
 */
package com.crashlytics.android.analytics;

import android.os.Bundle;

public interface EventLogger {

  void logEvent(String eventName, Bundle params);

  void logEvent(String origin, String eventName, Bundle params);
}
