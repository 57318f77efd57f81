/*
 * Builds a new OkHttp client on each call. The client pins the host and key that Shared holds, so
 * the settings must be applied before this runs.
 */
package com.talsanix.rl.Services.Config;

import com.talsanix.rl.Utils.Shared;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public class PinningHelper {
    public static OkHttpClient createPinnedClient() {
        String strHost = Shared.getInstance().GetPinHost();
        String strPinKey = Shared.getInstance().GetPinCertKey();
        boolean bTestCert = Shared.getInstance().IsTestCert();
        // In test-certificate mode, the configured key is replaced by a fixed pin value.
        if (bTestCert) {
            strPinKey = "sha256/e3Sj";
        }
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(strHost, strPinKey)
                .build();

        return new OkHttpClient.Builder()
                .certificatePinner(certificatePinner)
                .build();
    }
}
