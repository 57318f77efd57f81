/*
 * Tests certificate pinning set through the Config service's InitConfig message. Each config pins
 * the host "localhost" and turns off the other checks, so only pinning decides whether app.request
 * lets a URL through. One test runs a local HTTPS server whose certificate the JVM is made to
 * trust, then checks that the right pin reaches it and another pin never does.
 */
package com.talsanix.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import okhttp3.CertificatePinner;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

@RunWith(RobolectricTestRunner.class)
public class ConfigPinningTest extends AppTest {
    /**
     * Builds an InitConfig message that pins localhost to the given pin, switches pinning on or
     * off, and turns off the inject and cipher checks.
     */
    private static String config(String pin, boolean enable) {
        return "{\"service\":\"Config\",\"fn\":\"InitConfig\",\"configpinhost\":\"localhost\",\"configpinkey\":\"" + pin
                + "\",\"configpinenable\":" + enable + ",\"configcheckinject\":false,\"configcipher\":false,\"cb\":\"onCfg\"}";
    }

    @Test
    public void pinnedHostIsLetThroughOnItsPinAndBlockedOnAnother() throws Exception {
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        // The app's client trusts the platform store: the test makes the server's certificate part of it.
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty store to fill.
        store.load(null, null);
        store.setCertificateEntry("server", cert.certificate());
        File file = File.createTempFile("trust", ".p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "pw".toCharArray());
        }
        // Points the JVM's default trust at the temporary store so the TLS handshake passes and
        // only the pin decides.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "pw");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try (MockWebServer server = new MockWebServer()) {
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
            server.enqueue(new MockResponse().setBody("ok"));
            // Port 0 lets the system pick a free port.
            server.start(InetAddress.getByName("localhost"), 0);
            String url = "https://localhost:" + server.getPort() + "/page";
            AppDriver app = AppDriver.start(null, false);

            app.send(config(CertificatePinner.pin(cert.certificate()), true));
            assertTrue(app.request(url));
            // The pin taken from the server's certificate lets the request through, and the server
            // sees it.
            assertEquals(1, server.getRequestCount());

            app.send(config("sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=", true));
            assertFalse(app.request(url));
            // With a pin other than the certificate's, the request is blocked and the server count
            // stays at 1.
            assertEquals(1, server.getRequestCount());
        } finally {
            // Clears the trust properties so later tests use the default trust again.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
            file.delete();
        }
    }

    @Test
    public void onlyHttpsLinksToThePinnedHostAreCheckedWhilePinningIsOn() throws Exception {
        AppDriver app = AppDriver.start(null, false);
        String pin = "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=";
        app.send(config(pin, true));
        // Nothing listens on port 1: a checked link fails, an unchecked one is never fetched.
        assertFalse(app.request("https://localhost:1/"));
        assertTrue(app.request("http://localhost:1/"));
        assertTrue(app.request("https://127.0.0.1:1/"));
        app.send(config(pin, false));
        // With pinning off, the same link is let through.
        assertTrue(app.request("https://localhost:1/"));
    }
}
