/*
 * Builds a SessionMetadata snapshot from the device information source, the build id resolved from
 * the context, and the version code and name fixed at construction. Each call reads the device
 * values afresh and creates a new session identity.
 */
package com.crashlytics.android.analytics;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

class AnalyticsMetadataFactory {
  private final Context context;

  private final String versionCode;
  private final String versionName;
  private final a.a.a.a.a.b.p deviceInfo;

  public AnalyticsMetadataFactory(Context context, a.a.a.a.a.b.p deviceInfo, String versionCode,
      String versionName) {
    this.context = context;
    this.deviceInfo = deviceInfo;
    this.versionCode = versionCode;
    this.versionName = versionName;
  }

  public SessionMetadata getMetadata() {
    Map<a.a.a.a.a.b.p.a_2, String> deviceIdentifiers = deviceInfo.getDeviceIdentifiers();
    String fiid = deviceInfo.getAppIdentifier();
    String gmpAppId = deviceInfo.getAppInstallIdentifier();
    Boolean limitAdTrackingEnabled = deviceInfo.isLimitAdTrackingEnabled();
    // The advertising id is looked up by key in the identifier map, so it is null when the map has
    // no entry for that key.
    String advertisingId = deviceIdentifiers.get(a.a.a.a.a.b.p.a_2.FONT_TOKEN);
    String buildId = a.a.a.a.a.b.i.resolveBuildId(context);
    String osVersion = deviceInfo.getOsVersionString();
    String deviceModel = deviceInfo.getModelName();
    // A random UUID is generated on every call, so each returned metadata object carries its own
    // session id.
    String sessionId = UUID.randomUUID().toString();
    return new SessionMetadata(fiid, sessionId, gmpAppId, limitAdTrackingEnabled, advertisingId,
        buildId, osVersion, deviceModel, versionCode, versionName);
  }
}
