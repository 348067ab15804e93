// Stand-in for the wire-format type of HeyTap's repackaged Wire protobuf runtime (com.heytap.nearx.wire, part of the
// HeyTap ad SDK, not served by a registry): the low three bits of a field tag.
package com.heytap.nearx.wire;

public enum WireType {
    VARINT(0);

    final int value;

    WireType(int value) {
        this.value = value;
    }
}
