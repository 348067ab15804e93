/*
 * Encodes a ProtoEnum as the varint of its integer value and decodes by passing the read varint to
 * the enum class's static fromValue(int), found by reflection. The method is looked up on the
 * first decode and then kept. A value that fromValue maps to null raises UnknownEnumException. Two
 * adapters are equal when they serve the same enum class.
 */
package com.heytap.nearx.wire;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class EnumAdapter<E extends ProtoEnum> extends ProtoAdapter {
    private final Class<E> enumClass;
    /**
     * Filled on first use. Concurrent first decodes may each look it up and store the same method.
     */
    private Method cachedFromValue;

    @SuppressWarnings("unchecked")
    EnumAdapter(Class<E> enumClass) {
        super(WireType.VARINT, enumClass);
        this.enumClass = enumClass;
    }

    /**
     * The enum class must declare a public static fromValue(int); without it, decoding fails with
     * an AssertionError.
     */
    private Method getFromValueMethod() {
        Method fromValue = cachedFromValue;
        if (fromValue != null) return fromValue;
        try {
            Method method = enumClass.getMethod("fromValue", int.class);
            fromValue = method;
            this.cachedFromValue = fromValue;
            return fromValue;
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Size of the value's varint: 300 needs bits beyond the seventh but none past the fourteenth,
     * so it takes 2 bytes, and any negative value takes 5.
     */
    public int encodedSize(E value) {
        return ProtoWriter.rawVarint32Size(value.getValue());
    }

    @Override
    public int encodedSize(Object value) {
        return encodedSize((E) (ProtoEnum) value);
    }

    public void encode(ProtoWriter writer, E value) throws IOException {
        writer.writeVarint32(value.getValue());
    }

    @Override
    public void encode(ProtoWriter writer, Object value) throws IOException {
        encode(writer, (E) (ProtoEnum) value);
    }

    /**
     * fromValue is invoked with a null receiver because it is static. A failure inside it surfaces
     * as an AssertionError, not as an IOException.
     */
    public E decode2(ProtoReader reader) throws IOException {
        int value = reader.readVarint32();
        E enumValue;
        try {
            enumValue = (E) getFromValueMethod().invoke(null, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            throw new AssertionError(e);
        }
        if (enumValue == null) {
            throw new UnknownEnumException(value, enumClass);
        }
        return enumValue;
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
        return decode2(reader);
    }

    /**
     * Compares enum classes by identity, matching the hashCode below.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof EnumAdapter
                && ((EnumAdapter<?>) other).enumClass == enumClass;
    }

    @Override
    public int hashCode() {
        return enumClass.hashCode();
    }

}
