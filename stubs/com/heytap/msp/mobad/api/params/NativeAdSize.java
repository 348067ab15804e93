// Stand-in for the OPPO (HeyTap) native ad size (not served by a registry): nothing reads it.
package com.heytap.msp.mobad.api.params;

public final class NativeAdSize {

    private NativeAdSize() {
    }

    public static final class Builder {

        public Builder setHeightInDp(int heightDp) {
            return this;
        }

        public NativeAdSize build() {
            return new NativeAdSize();
        }
    }
}
