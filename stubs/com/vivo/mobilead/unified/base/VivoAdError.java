// Stand-in for the vivo ad SDK's error (not served by a registry): a code and a message.
package com.vivo.mobilead.unified.base;

public final class VivoAdError {

    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg=" + msg + "}";
    }
}
