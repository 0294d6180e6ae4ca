/*
 * Stand-in for the analytics SDK core's device information source (not served). The advertising
 * id (kept under FONT_TOKEN, the key its callers read) and the limit-ad-tracking flag come from
 * the system settings "advertising_id" and "limit_ad_tracking" where the device keeps them (null
 * otherwise); the app identifier is the package name; the install identifier is a random id made
 * on first use and kept in the "install" preferences.
 */
package a.a.a.a.a.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class p {

    public enum a_2 {
        FONT_TOKEN
    }

    private final Context context;

    public p(Context context) {
        this.context = context.getApplicationContext();
    }

    public Map<a_2, String> getDeviceIdentifiers() {
        Map<a_2, String> identifiers = new EnumMap<a_2, String>(a_2.class);
        String advertisingId = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        if (advertisingId != null) {
            identifiers.put(a_2.FONT_TOKEN, advertisingId);
        }
        return identifiers;
    }

    public String getAppIdentifier() {
        return context.getPackageName();
    }

    public String getAppInstallIdentifier() {
        SharedPreferences preferences = context.getSharedPreferences("install", Context.MODE_PRIVATE);
        String id = preferences.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("install_id", id).commit();
        }
        return id;
    }

    public Boolean isLimitAdTrackingEnabled() {
        String value = Settings.Secure.getString(context.getContentResolver(), "limit_ad_tracking");
        return value == null ? null : Boolean.valueOf(!"0".equals(value));
    }

    public String getOsVersionString() {
        return Build.VERSION.RELEASE;
    }

    public String getModelName() {
        return Build.MODEL;
    }
}
