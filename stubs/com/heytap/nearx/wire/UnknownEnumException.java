// Stand-in for HeyTap's repackaged Wire protobuf runtime (com.heytap.nearx.wire, not served by a registry):
// thrown when a decoded number names no constant of the enum.
package com.heytap.nearx.wire;

public final class UnknownEnumException extends IllegalArgumentException {
    public UnknownEnumException(int value, Class<?> type) {
        super("Unknown enum tag " + value + " for " + type.getCanonicalName());
    }
}
