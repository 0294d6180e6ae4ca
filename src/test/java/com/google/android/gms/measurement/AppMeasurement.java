package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Test stand-in for the measurement library being present: records what is logged. */
public class AppMeasurement {
    public static final List<String> logged = new ArrayList<String>();

    public static AppMeasurement getInstance(Context context) {
        return new AppMeasurement();
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        logged.add(origin + " " + name + " " + params.getString("k"));
    }
}
