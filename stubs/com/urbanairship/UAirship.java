// Stand-in for the Urban Airship push SDK, which no registry serves here. takeOff reads the app key
// and secret from assets/airshipconfig.properties and gives the device a channel id that stays
// the same across starts; the push manager only records whether user notifications are enabled
// (no push server is reached).
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class UAirship {
    private static Application application;
    private static UAirship instance;
    private final PushManager pushManager = new PushManager();
    private final AirshipChannel channel;
    private final AirshipConfigOptions configOptions;

    private UAirship(Application app) {
        Properties properties = new Properties();
        try (InputStream in = app.getAssets().open("airshipconfig.properties")) {
            properties.load(in);
        } catch (Exception e) {
            // No configuration: the keys stay empty.
        }
        configOptions = new AirshipConfigOptions(properties.getProperty("appKey", ""), properties.getProperty("appSecret", ""));
        SharedPreferences prefs = app.getSharedPreferences("ua_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("channel", null);
        if (id == null) {
            // Airship gets the channel id from its server, null until registered; this stub makes
            // one on the device at once.
            id = UUID.randomUUID().toString();
            prefs.edit().putString("channel", id).commit();
        }
        channel = new AirshipChannel(id);
    }

    public static void takeOff(Application app) {
        application = app;
        instance = new UAirship(app);
    }

    public static UAirship shared() {
        // Returns null before takeOff in this stub; Airship's shared() throws instead.
        return instance;
    }

    public static PackageManager getPackageManager() {
        return application.getPackageManager();
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return configOptions;
    }

    public static class PushManager {
        private boolean enabled;

        public void setUserNotificationsEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean getUserNotificationsEnabled() {
            return enabled;
        }
    }

    public static class AirshipChannel {
        private final String id;

        AirshipChannel(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static class AirshipConfigOptions {
        public final String appKey;
        public final String appSecret;

        AirshipConfigOptions(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
        }
    }
}
