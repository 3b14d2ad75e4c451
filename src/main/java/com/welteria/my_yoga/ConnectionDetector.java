/*
 * Reports whether the device has a network that is both active and connected, by asking the system
 * connectivity service through the Context given at construction.
 */
package com.welteria.my_yoga;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm
                = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network info means there is no default network at all.
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected();

    }
}
