/*
 * Logs analytics events to the measurement library through reflection, so the library need not be
 * present when this code is compiled. getEventLogger loads the class, gets its shared instance,
 * and finds the internal log method. It returns null if any of these steps fails. logEvent then
 * invokes that method with an origin, an event name and a bundle.
 */
package com.crashlytics.android.analytics;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

public class FirebaseEventLogger implements EventLogger {
  private final Object instance;
  private final Method logEventMethod;

  public FirebaseEventLogger(Object instance, Method logEventMethod) {
    this.instance = instance;
    this.logEventMethod = logEventMethod;
  }

  private static Class<?> findAppMeasurementClass(Context context) {
    try {
      ClassLoader classLoader = context.getClassLoader();
      // Any failure to load the class, such as the library being absent, is swallowed and becomes
      // null.
      return classLoader.loadClass("com.google.android.gms.measurement.AppMeasurement");
    } catch (Exception e) {}
    return null;
  }

  private static Object createAppMeasurementInstance(Context context, Class<?> measurementClass) {
    try {
      Method getInstance = measurementClass.getDeclaredMethod("getInstance", Context.class);

      // getInstance is static, so invoke ignores the receiver argument; the class object is passed
      // only to fill that slot.
      return getInstance.invoke(measurementClass, context);
    } catch (Exception e) {}
    return null;
  }

  private static Method findLogEventInternalMethod(Context context, Class<?> measurementClass) {
    try {
      // The lookup matches exact parameter types String, String and Bundle; any other signature
      // produces null.
      return measurementClass.getDeclaredMethod("logEventInternal",
          String.class, String.class, Bundle.class);
    } catch (Exception e) {}
    return null;
  }

  // Returns null when the measurement library or its methods cannot be reached via reflection.
  public static EventLogger getEventLogger(Context context) {
    Class<?> measurementClass = findAppMeasurementClass(context);
    if (measurementClass == null) {
      return null;
    }

    Object instance = createAppMeasurementInstance(context, measurementClass);
    if (instance == null) {
      return null;
    }

    Method logEventMethod = findLogEventInternalMethod(context, measurementClass);
    if (logEventMethod == null) {
      return null;
    }

    return new FirebaseEventLogger(instance, logEventMethod);
  }

  @Override
  public void logEvent(String eventName, Bundle params) {
    // The two-argument form tags every event with the origin "fab".
    logEvent("fab", eventName, params);
  }

  @Override
  public void logEvent(String origin, String eventName, Bundle params) {
    try {
      // Reflection errors, including exceptions thrown by the target method, are swallowed, so a
      // failed log has no visible effect on the caller.
      logEventMethod.invoke(instance, origin, eventName, params);
    } catch (Exception e) {}
  }
}
