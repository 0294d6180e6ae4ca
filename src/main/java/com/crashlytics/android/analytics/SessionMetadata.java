/*
 * The identity of one analytics session and the device and app it runs on.
 */
package com.crashlytics.android.analytics;

/**
 * Holds one session's identifiers together with the device and app values as public final fields,
 * each set once by the constructor in argument order. AnalyticsTest gets an instance from
 * AnalyticsMetadataFactory and reads every field back, with each getMetadata call giving a
 * different sessionId.
 */
class SessionMetadata {
  public final String fiid;
  public final String sessionId;
  public final String gmpAppId;
  /**
   * A boxed Boolean, so besides true and false it can hold null.
   */
  public final Boolean limitAdTrackingEnabled;
  public final String advertisingId;
  public final String buildId;
  public final String osVersion;
  public final String deviceModel;
  public final String versionCode;
  public final String versionName;

  /**
   * Several String parameters sit side by side, so swapping two arguments still compiles and only
   * shows up as wrong field values.
   */
  public SessionMetadata(String fiid, String sessionId, String gmpAppId,
      Boolean limitAdTrackingEnabled, String advertisingId, String buildId, String osVersion,
      String deviceModel, String versionCode, String versionName) {
    this.fiid = fiid;
    this.sessionId = sessionId;
    this.gmpAppId = gmpAppId;
    this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    this.advertisingId = advertisingId;
    this.buildId = buildId;
    this.osVersion = osVersion;
    this.deviceModel = deviceModel;
    this.versionCode = versionCode;
    this.versionName = versionName;
  }
}
