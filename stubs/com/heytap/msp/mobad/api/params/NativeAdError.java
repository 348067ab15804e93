// Stand-in for the OPPO (HeyTap) ad error (not served by a registry): a code and a message.
package com.heytap.msp.mobad.api.params;

public final class NativeAdError {

    private final int code;
    private final String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "NativeAdError{code=" + code + ", msg=" + msg + "}";
    }
}
