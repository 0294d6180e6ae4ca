/*
 * Asks the system ConnectivityManager, through the stored Context, whether an active network is
 * connected.
 */
package com.midevex.photogridmixer.navigation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * True when the system reports an active network that is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case reports false.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A null NetworkInfo, meaning no active network, gives false.
            return info != null && info.isConnected();
        }
        return false;
    }
}
