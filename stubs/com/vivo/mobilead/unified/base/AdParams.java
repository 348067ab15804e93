// Stand-in for the vivo ad SDK's request parameters (not served by a registry): nothing reads them.
package com.vivo.mobilead.unified.base;

public final class AdParams {

    private AdParams() {
    }

    public static final class Builder {

        public Builder(String posId) {
        }

        public Builder setWxAppid(String wxAppId) {
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        /** Spelled as the app calls it. */
        public Builder setNativeExpressHegiht(int heightDp) {
            return this;
        }

        public AdParams build() {
            return new AdParams();
        }
    }
}
