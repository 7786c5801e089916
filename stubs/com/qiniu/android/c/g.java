// Stand-in for the Qiniu Android SDK's string utilities (obfuscated c.g): d(s) keeps only printable ASCII.
package com.qiniu.android.c;

public final class g {

    /** Drops control characters and everything outside printable ASCII (0x20..0x7E). */
    public static String d(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > '\u001f' && c < '\u007f') {
                b.append(c);
            }
        }
        return b.toString();
    }
}
