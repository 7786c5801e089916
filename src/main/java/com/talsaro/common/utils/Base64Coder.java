/*
 * Encodes byte arrays to Base64 characters in one pass, turning each group of three input bytes
 * into four output characters.
 */
package com.talsaro.common.utils;

/**
 * Base64 (RFC 4648 alphabet, '=' padding, no line breaks).
 */
public class Base64Coder {
    private static final char[] MAP = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Encodes in; 20 bytes give 28 characters.
     */
    public static char[] encode(byte[] in) {
        int len = in.length;
        // Output is rounded up to whole four-character groups; for example, 4 bytes give (4+2)/3*4
        // = 8.
        char[] out = new char[(len + 2) / 3 * 4];
        int ip = 0;
        int op = 0;
        while (ip < len) {
            // Masking with 0xff maps signed bytes to 0..255, so the shifts carry no sign bits; -1
            // marks a byte past the end.
            int b0 = in[ip++] & 0xff;
            int b1 = ip < len ? in[ip++] & 0xff : -1;
            int b2 = ip < len ? in[ip++] & 0xff : -1;
            out[op++] = MAP[b0 >>> 2];
            out[op++] = MAP[((b0 & 0x03) << 4) | (b1 < 0 ? 0 : b1 >>> 4)];
            // A missing second byte pads two characters with '=', and a missing third byte pads
            // one.
            out[op++] = b1 < 0 ? '=' : MAP[((b1 & 0x0f) << 2) | (b2 < 0 ? 0 : b2 >>> 6)];
            out[op++] = b2 < 0 ? '=' : MAP[b2 & 0x3f];
        }
        return out;
    }
}
