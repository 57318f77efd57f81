package com.talsanix.rl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.measurement.AppMeasurementService;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * The app's process as Android starts it (robolectric.properties names it): Firebase's init provider
 * created, the normal permissions granted, the in-process measurement service bound. The SDKs' own
 * servers stay out of reach: their traffic goes to a closed port on this machine.
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        for (String scheme : new String[]{"http", "https"}) {
            // Proxy traffic goes to port 9 on this machine.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Intent bind = new Intent("com.google.android.gms.measurement.START");
        // Binds the measurement service in-process and registers its binder, so bindService to it
        // returns this binder.
        IBinder binder = Robolectric.buildService(AppMeasurementService.class, bind).create().get().onBind(bind);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, AppMeasurementService.class), binder);
        // The authority is the package name plus ".firebaseinitprovider".
        Robolectric.setupContentProvider(FirebaseInitProvider.class, getPackageName() + ".firebaseinitprovider");
    }
}
