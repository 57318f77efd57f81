/*
 * Tests the TouchID service. The token is stored encrypted, with a key made of the device id and a
 * stored random value, and ClearAll empties it. Open answers only once the biometric prompt
 * closes, and each way of closing maps to a reason code.
 */
package com.talsanix.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.talsanix.rl.Services.DataStore.AES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchIdTest extends AppTest {
    /**
     * Sends one TouchID call with callback "on" and returns the last log entry, or "" when nothing
     * answered.
     */
    private static String send(AppDriver app, String fn, String more) {
        app.send("{\"service\":\"TouchID\",\"fn\":\"" + fn + "\"" + more + ",\"cb\":\"on\"}");
        List<String> log = app.log();
        return log.isEmpty() ? "" : log.get(log.size() - 1);
    }

    @Test
    public void tokenIsKeptEncryptedUnderDeviceIdAndRandomUntilCleared() {
        // Fixes ANDROID_ID so the device id part of the token key is known.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        AppDriver app = AppDriver.start(null, false);
        app.biometric(true);
        assertTrue(send(app, "IsTouchIdSuported", "").contains("\"touchenable\":\"true\""));
        String params = send(app, "GetParamsForToken", "");
        assertTrue(params, params.contains("\"DeviceId\":\"dev42\"") && params.contains("\"BundleId\":\"com.talsanix.rl\""));
        send(app, "SetToken", ",\"data\":\"tok-1\"");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.activity);
        String stored = prefs.getString("loginkeycgp", "");
        assertFalse(stored.contains("tok-1"));
        // The key is the device id followed by the value stored under randnumlogincgp, for example
        // "dev42" plus that value.
        assertEquals("tok-1", AES.decrypt(stored, "dev42" + prefs.getString("randnumlogincgp", "")));
        assertTrue(send(app, "GetToken", "").contains("\"touch_token\":\"tok-1\""));
        send(app, "ClearAll", "");
        assertTrue(send(app, "GetToken", "").contains("\"touch_token\":\"\""));
    }

    @Test
    public void openAnswersWhenThePromptCloses() throws Exception {
        AppDriver app = AppDriver.start(null, false);
        app.biometric(true);
        app.log();
        assertEquals("", send(app, "Open", ",\"data\":\"r\""));
        app.prompt("fail"); // a finger that does not match, the prompt stays
        assertEquals(0, app.log().size());
        // prompt returns the title of the prompt it closed.
        assertEquals("Touch ID for RL", app.prompt("success"));
        assertTrue(app.log().get(0).endsWith("\"success\":\"true\",\"reason\":\"0\"});"));
        send(app, "Open", ",\"data\":\"r\"");
        app.prompt("10"); // back, or a tap outside
        assertTrue(app.log().get(0).endsWith("\"success\":\"false\",\"reason\":\"-2\"});"));
        app.send("{\"service\":\"Config\",\"fn\":\"InitConfig\",\"configcipher\":true,\"cb\":\"onCfg\"}");
        send(app, "Open", ",\"data\":\"r\"");
        app.prompt("13"); // the Cancel button
        assertTrue(app.log().get(0).endsWith("\"success\":\"false\",\"reason\":\"-2\"});"));
        send(app, "Open", ",\"data\":\"r\"");
        app.prompt("3"); // timed out
        assertTrue(app.log().get(0).endsWith("\"success\":\"false\",\"reason\":\"-1\"});"));
    }
}
