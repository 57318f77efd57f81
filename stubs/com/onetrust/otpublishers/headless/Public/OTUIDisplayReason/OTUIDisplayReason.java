// Stand-in for the OneTrust SDK's reason for showing a view (see OTPublishersHeadlessSDK).
package com.onetrust.otpublishers.headless.Public.OTUIDisplayReason;

public class OTUIDisplayReason {
    private final int code;
    private final String reason;

    public OTUIDisplayReason(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public String logReason() {
        return code + ": " + reason;
    }
}
