// Stand-in for HeyTap's repackaged Wire protobuf runtime (com.heytap.nearx.wire, not served by a registry):
// reads protobuf values from a byte source.
package com.heytap.nearx.wire;

import java.io.IOException;
import java.net.ProtocolException;

import okio.BufferedSource;

public final class ProtoReader {
    private final BufferedSource source;

    public ProtoReader(BufferedSource source) {
        this.source = source;
    }

    /** Reads a varint of up to five bytes, low seven bits first; a longer one is malformed. */
    public int readVarint32() throws IOException {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 7) {
            byte b = source.readByte();
            result |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        // Negative int32 values are written sign-extended to ten bytes: skip the high five.
        for (int i = 0; i < 5; i++) {
            if ((source.readByte() & 0x80) == 0) {
                return result;
            }
        }
        throw new ProtocolException("Malformed VARINT");
    }
}
