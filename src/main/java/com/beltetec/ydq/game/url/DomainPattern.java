/*
 * Wildcard domain pattern compiled on first match into a regex that must cover the whole domain;
 * for example "*.example.com" becomes ".*\.example\.com", which matches "a.example.com" but not
 * "example.com".
 */
package com.beltetec.ydq.game.url;

import java.util.regex.Pattern;

public class DomainPattern {
    private String pattern;
    private Pattern compiled;

    private DomainPattern() {
    }

    public static DomainPattern of(String pattern) {
        DomainPattern result = new DomainPattern();
        result.pattern = pattern;
        return result;
    }

    private void compile() {
        if (compiled == null) {
            String regex = pattern;
            // Dots are escaped before asterisks are expanded; otherwise the dot in ".*" would be
            // escaped too.
            regex = regex.replace(".", "\\.");
            regex = regex.replace("*", ".*");
            compiled = Pattern.compile(regex);
        }
    }

    public String getPattern() {
        return pattern;
    }

    public boolean matches(String domain) {
        compile();
        return compiled.matcher(domain).matches();
    }
}
