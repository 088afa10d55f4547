package com.meta.p4n.a3.p4n_c2e_s4w.b2e.binary.bytes;

/**
 * Unsigned little-endian integers inside byte arrays, the byte order of zip records. The readers
 * return -1 when the value would run past the end of the array, so a walk over records such as
 * "while (toU32(bytes, pos) == MAGIC)" stops at the end instead of throwing.
 */
public class IntBytesUtil {

    /**
     * Reads 2 bytes at offset as an unsigned value.
     */
    public static int toU16(byte[] bytes, int offset) {
        if (offset < 0 || offset + 2 > bytes.length) {
            return -1;
        }
        return (bytes[offset] & 0xFF)
                | (bytes[offset + 1] & 0xFF) << 8;
    }

    /**
     * Reads 4 bytes at offset as an unsigned value.
     */
    public static long toU32(byte[] bytes, int offset) {
        if (offset < 0 || offset + 4 > bytes.length) {
            return -1;
        }
        return (bytes[offset] & 0xFFL)
                | (bytes[offset + 1] & 0xFFL) << 8
                | (bytes[offset + 2] & 0xFFL) << 16
                | (bytes[offset + 3] & 0xFFL) << 24;
    }

    /**
     * Writes the low 16 bits of value into dst at offset.
     */
    public static void toB_U16(int value, byte[] dst, int offset) {
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >>> 8);
    }

    /**
     * Writes the low 32 bits of value into dst at offset.
     */
    public static void toB_U32(long value, byte[] dst, int offset) {
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >>> 8);
        dst[offset + 2] = (byte) (value >>> 16);
        dst[offset + 3] = (byte) (value >>> 24);
    }
}
