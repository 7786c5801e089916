/*
 * String helpers for joining values, hex and MD5 digests, phone-number checks and measuring drawn
 * text. toMD5Hex builds on toHex, which maps each byte to two characters from HEX_DIGITS.
 */
package com.talsaro.common.utils;

import android.graphics.Paint;
import android.graphics.Rect;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class StrUtil {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Mainland mobile numbers: 11 digits starting with 1.
     */
    private static final Pattern PHONE_NUM = Pattern.compile("^1\\d{10}$");

    /**
     * Joins the text of every object with nothing between them; null shows as "null". For example
     * ("rowid =", 5) gives "rowid =5".
     */
    public static String linkObjects(Object... objects) {
        StringBuilder s = new StringBuilder();
        // A null array, as in linkObjects((Object[]) null), gives an empty string.
        if (objects != null) {
            for (Object o : objects) {
                s.append(o);
            }
        }
        return s.toString();
    }

    /**
     * Lower-case hex, two digits per byte; null gives "".
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; ++i) {
            // Shifting and then masking with 0x0f takes the high nibble even for negative bytes;
            // for example, (byte) 0xA5 gives 'a' and then '5'.
            out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * MD5 of the UTF-8 bytes of str as 32 lower-case hex digits; null gives null.
     */
    public static String toMD5Hex(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The 16-byte digest becomes 32 hex characters through toHex.
            return toHex(md5.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean checkPhoneNum(String phone) {
        // trim lets surrounding spaces through, so " 12345678901 " matches.
        return phone != null && PHONE_NUM.matcher(phone.trim()).matches();
    }

    /**
     * Width in pixels of text drawn with paint.
     */
    public static int calcTextWidth(Paint paint, String text) {
        if (text == null) {
            return 0;
        }
        // Rounded up, so the width never cuts off a fractional pixel.
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * Height in pixels of the bounds of text drawn with paint.
     */
    public static int calcTextHeight(Paint paint, String text) {
        if (text == null) {
            return 0;
        }
        Rect bounds = new Rect();
        // The bounds are the tight ink box, so the height depends on the glyphs: "ace" measures
        // shorter than "Ag".
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
