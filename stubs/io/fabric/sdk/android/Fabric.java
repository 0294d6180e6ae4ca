/*
 * Stand-in for Fabric's entry point (a crash-reporting service, not rebuilt here): with() takes
 * the kits it is given and starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
