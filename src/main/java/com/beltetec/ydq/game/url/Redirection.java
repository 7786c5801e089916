/*
 * Base redirection URL, with its module name and version filled in once at class load.
 */
package com.beltetec.ydq.game.url;

public class Redirection {
    public static final String URL = String.format(
            "http://game.portal.example/redirection.php?d_mod=%1$s&d_ver=%2$s",
            "gamecenter", "1.0.0");
}
