// Stand-in for the OneTrust SDK's start parameters (see OTPublishersHeadlessSDK).
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTSdkParams {
    private final String countryCode;
    private final String regionCode;

    private OTSdkParams(SdkParamsBuilder builder) {
        countryCode = builder.countryCode;
        regionCode = builder.regionCode;
    }

    public String getOTCountryCode() {
        return countryCode;
    }

    public String getOTRegionCode() {
        return regionCode;
    }

    public static class SdkParamsBuilder {
        private String countryCode = "";
        private String regionCode = "";

        public static SdkParamsBuilder newInstance() {
            return new SdkParamsBuilder();
        }

        public SdkParamsBuilder setOTCountryCode(String code) {
            countryCode = code;
            return this;
        }

        public SdkParamsBuilder setOTRegionCode(String code) {
            regionCode = code;
            return this;
        }

        public OTSdkParams build() {
            return new OTSdkParams(this);
        }
    }
}
