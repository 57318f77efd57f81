/*
 * Tests the app's storage: a base URL saved by one launch and loaded by the next, the AES helper,
 * and the secure store answering without a key store.
 */
package com.talsanix.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talsanix.rl.Services.DataStore.AES;
import com.talsanix.rl.Services.DataStore.StoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest extends AppTest {
    @Test
    public void baseUrlWrittenForThePageIsReadTrimmedAtTheNextStart() {
        AppDriver app = AppDriver.start(null, false);
        // The trailing space shows that the value is trimmed when read.
        app.send("{\"service\":\"Info\",\"fn\":\"SetUrl\",\"url\":\"https://other.example/ \",\"cb\":\"onUrl\"}");
        assertTrue(app.activity.isFinishing());
        // A fresh start loads the stored URL, trimmed and with "?isHybrid=true" appended.
        app = AppDriver.start(null, false);
        assertEquals("https://other.example/?isHybrid=true", shadowOf(app.master()).getLastLoadedUrl());
    }

    @Test
    public void aesRoundTripsAndGivesNullForAnotherKeyOrBadText() {
        String encrypted = AES.encrypt("tok-1", "key");
        assertEquals("tok-1", AES.decrypt(encrypted, "key"));
        // A wrong key, empty text or text that is not valid input all give null instead of an
        // exception.
        assertNull(AES.decrypt(encrypted, "other"));
        assertNull(AES.decrypt("", "key"));
        assertNull(AES.decrypt("%%", "key"));
    }

    @Test
    public void secureCallsAnswerWhenTheKeyStoreIsMissing() {
        StoreManager store = new StoreManager();
        store.SetSecureInitAlready();
        // Marked as initialised without a key store, a secure read returns "".
        assertEquals("", store.GetSecureObjectForKey("k"));
    }
}
