package com.heytap.nearx.wire;

import java.io.IOException;

import okio.BufferedSink;
import okio.ByteString;

/**
 * 序列化类.
 */
public final class ProtoWriter {
    /**
     * Sink that receives all encoded bytes. Nothing here adds a length prefix or tag on its own;
     * callers write those.
     */
    private final BufferedSink out;

    public ProtoWriter(BufferedSink out) {
        this.out = out;
    }

    static int varintTagSize(int tag) {
        return rawVarint32Size(makeTag(tag, WireType.VARINT));
    }

    /**
     * Negative values are written as sign-extended 64-bit varints, so they always take 10 bytes.
     * This matches writeInt32.
     */
    static int int32Size(int value) {
        if (value >= 0) {
            return rawVarint32Size(value);
        } else {
            // Must sign-extend.
            return 10;
        }
    }

    /**
     * Each varint byte carries 7 bits, so 127 takes 1 byte and 300 takes 2. Any negative int has
     * its top bit set and takes 5 bytes.
     */
    static int rawVarint32Size(int value) {
        if ((value & (0xffffffff << 7)) == 0) {
            return 1;
        }
        if ((value & (0xffffffff << 14)) == 0) {
            return 2;
        }
        if ((value & (0xffffffff << 21)) == 0) {
            return 3;
        }
        if ((value & (0xffffffff << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    /**
     * Zig-zag encoding moves the sign bit to the least significant bit using the expression below.
     * Note that if {@code n} is a 32-bit integer, the result is also a 32-bit integer. (De)signing
     * the result is the responsibility of the caller.
     */
    static int zigzagEncode32(int n) {
        // the arithmetic right shift is important, it copies the sign bit all the way to the left
        return (n << 1) ^ (n >> 31);
    }

    /**
     * The inverse operation of {@link #zigzagEncode32}.
     */
    static int zigzagDecode32(int value) {
        // Example: 3 gives 1 ^ -1 = -2, and zigzagEncode32(-2) gives 3 back.
        return (value >>> 1) ^ -(value & 1);
    }

    /**
     * Same 7-bits-per-byte rule as rawVarint32Size. Any negative long needs all 10 bytes.
     */
    static int varint64Size(long value) {
        if ((value & (0xffffffffffffffffL << 7)) == 0L) {
            return 1;
        }
        if ((value & (0xffffffffffffffffL << 14)) == 0L) {
            return 2;
        }
        if ((value & (0xffffffffffffffffL << 21)) == 0L) {
            return 3;
        }
        if ((value & (0xffffffffffffffffL << 28)) == 0L) {
            return 4;
        }
        if ((value & (0xffffffffffffffffL << 35)) == 0L) {
            return 5;
        }
        if ((value & (0xffffffffffffffffL << 42)) == 0L) {
            return 6;
        }
        if ((value & (0xffffffffffffffffL << 49)) == 0L) {
            return 7;
        }
        if ((value & (0xffffffffffffffffL << 56)) == 0L) {
            return 8;
        }
        if ((value & (0xffffffffffffffffL << 63)) == 0L) {
            return 9;
        }
        return 10;
    }

    /**
     * The field number goes above the low three bits and the wire type goes in them. Field 2 gives
     * 16 | wireType.value.
     */
    private static int makeTag(int fieldNumber, WireType wireType) {
        return (fieldNumber << 3) | wireType.value;
    }

    /**
     * Zig-zag encoding moves the sign bit to the least significant bit using the expression below.
     * Note that if {@code n} is a 64-bit integer, the result is also a 64-bit integer. (De)signing
     * the result is the responsibility of the caller.
     */
    static long zigzagEncode64(long n) {
        // the arithmetic right shift is important, it copies the sign bit all the way to the left
        return (n << 1) ^ (n >> 63);
    }

    /**
     * The inverse operation of {@link #zigzagEncode64}.
     */
    static long zigzagDecode64(long value) {
        return (value >>> 1) ^ -(value & 1);
    }

    /**
     * Writes the low 7 bits first and sets 0x80 on every byte except the last. The unsigned shift
     * makes negative values end after 10 bytes.
     */
    public void writeVarint64(long v) throws IOException {
        while (true) {
            if ((v & ~0x7FL) == 0) {
                out.writeByte((int) v);
                return;
            } else {
                out.writeByte(((int) v & 0x7F) | 0x80);
                v >>>= 7;
            }
        }
    }

    public void writeFixed64(long v) throws IOException {
        out.writeLongLe(v);
    }

    /**
     * Counts the UTF-8 bytes of the string. "a" is 1, "é" is 2, "€" is 3 and a surrogate pair is
     * 4. An unpaired surrogate counts as one byte.
     */
    static int utf8Size(String string) {
        int count = 0;
        for (int i = 0, length = string.length(); i < length; i++) {
            char ch = string.charAt(i);
            if (ch < 0x80) {
                count++;
            } else if (ch < 0x800) {
                count += 2;
            } else if (ch < Character.MIN_SURROGATE || ch > Character.MAX_SURROGATE) {
                count += 3;
            } else if (ch <= Character.MAX_HIGH_SURROGATE
                    && i + 1 < length
                    && string.charAt(i + 1) >= Character.MIN_LOW_SURROGATE
                    && string.charAt(i + 1) <= Character.MAX_LOW_SURROGATE) {
                count += 4;
                // Skips the low surrogate that was already counted with its pair.
                i++;
            } else {
                count++; // Unpaired surrogate.
            }
        }
        return count;
    }

    public void writeTag(int fieldNumber, WireType wireType) throws IOException {
        writeVarint32(makeTag(fieldNumber, wireType));
    }

    public void writeString(String value) throws IOException {
        out.writeUtf8(value);
    }

    public void writeBytes(ByteString value) throws IOException {
        out.write(value);
    }

    /**
     * Negative values are widened to 64 bits, so they take 10 bytes, as int32Size reports.
     */
    void writeInt32(int value) throws IOException {
        if (value >= 0) {
            writeVarint32(value);
        } else {
            // Must sign-extend.
            writeVarint64(value);
        }
    }

    /**
     * The unsigned shift makes a negative int end after 5 bytes instead of looping forever.
     */
    public void writeVarint32(int v) throws IOException {
        while (true) {
            if ((v & ~0x7F) == 0) {
                out.writeByte(v);
                return;
            } else {
                out.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
        }
    }

    /**
     * Always writes exactly 4 bytes, least significant byte first.
     */
    public void writeFixed32(int v) throws IOException {
        out.writeIntLe(v);
    }

}
