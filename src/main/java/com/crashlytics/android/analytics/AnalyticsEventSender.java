/*
 * Operations an analytics event sender offers: accept one event, send queued events, delete
 * everything, and apply settings.
 */
package com.crashlytics.android.analytics;

interface AnalyticsEventSender extends a.a.a.a.a.d.e {

  void processEvent(EventTypes.Event event);

  void sendEvents();

  void deleteAllEvents();

  void setAnalyticsSettingsData(a.a.a.a.a.g.b analyticsSettingsData, String protocolAndHostOverride);

}
