/*
 * Application startup: registers Crashlytics through Fabric, loads the AsyncTask class while
 * ignoring any failure, initializes the Mobile Ads SDK with the resource app id, and stores itself
 * in a static field.
 */
package com.midevex.photogridmixer;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application {
    private static Myapplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {

        }
        // start MobileAds SDK
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));
        instance = this;
    }
}
