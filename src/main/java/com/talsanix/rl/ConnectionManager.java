/*
 * Answers, through one lazily created instance, whether the device has a connected network by
 * asking the system connectivity service through the main activity that Shared holds.
 */
package com.talsanix.rl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talsanix.rl.Utils.Shared;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionManager {
    private static ConnectionManager _instance = null;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        if (_instance == null) {
            _instance = new ConnectionManager();
        }
        return _instance;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) Shared.getInstance().GetMainActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end as false.
        NetworkInfo networkInfo = (cm == null) ? null : cm.getActiveNetworkInfo();
        return (networkInfo != null) && networkInfo.isConnected();
    }
}
