/*
 * Satisfies the event sender contract with methods that do nothing.
 */
package com.crashlytics.android.analytics;

class NoOpEventSender implements AnalyticsEventSender {
  @Override
  public void cancelTimeBasedFileRollOver() {}

  @Override
  public boolean rollFileOver() {
    return false;
  }

  @Override
  public void processEvent(EventTypes.Event event) {}

  @Override
  public void sendEvents() {}

  @Override
  public void deleteAllEvents() {}

  @Override
  public void setAnalyticsSettingsData(a.a.a.a.a.g.b analyticsSettingsData,
      String protocolAndHostOverride) {}
}
