/*
 * The analytics event types: the lifecycle events an activity reports, and the event a sender
 * accepts.
 */
package com.crashlytics.android.analytics;

class EventTypes {

  enum LifecycleType {
    START, RESUME, PAUSE, STOP
  }

  static class Event {
  }
}
