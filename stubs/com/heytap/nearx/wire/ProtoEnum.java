// Stand-in for HeyTap's repackaged Wire protobuf runtime (com.heytap.nearx.wire, not served by a registry):
// an enum constant with its protobuf number.
package com.heytap.nearx.wire;

public interface ProtoEnum {
    int getValue();
}
