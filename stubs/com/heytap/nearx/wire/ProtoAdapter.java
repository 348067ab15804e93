// Stand-in for HeyTap's repackaged Wire protobuf runtime (com.heytap.nearx.wire, not served by a registry):
// the base of the value adapters, which size, write and read one value of a Java type.
package com.heytap.nearx.wire;

import java.io.IOException;

public abstract class ProtoAdapter<E> {
    public ProtoAdapter(WireType wireType, Class<?> javaType) {
    }

    public abstract int encodedSize(E value);

    public abstract void encode(ProtoWriter writer, E value) throws IOException;

    public abstract E decode(ProtoReader reader) throws IOException;
}
