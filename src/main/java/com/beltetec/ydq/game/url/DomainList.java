/*
 * Ordered collection of wildcard domain patterns. add skips a pattern whose string is already
 * present exactly, and matchesAny reports whether any stored pattern matches the whole domain.
 * Lookups compare pattern text only, so differently written patterns that match the same domains
 * are kept separately, and an empty list matches nothing.
 */
package com.beltetec.ydq.game.url;

import java.util.ArrayList;
import java.util.List;

public class DomainList {
    private List domains = new ArrayList();

    DomainList() {
    }

    private DomainPattern findPattern(String pattern) {
        if (pattern == null || pattern.length() == 0)
            return null;

        for (Object item : domains) {
            DomainPattern pObj = (DomainPattern) item;
            if (pObj.getPattern().equals(pattern))
                return pObj;
        }
        return null;
    }

    public void add(String pattern) {
        if (contains(pattern))
            return;
        domains.add(DomainPattern.of(pattern));
    }

    public boolean contains(String pattern) {
        return findPattern(pattern) != null;
    }

    public boolean matchesAny(String domain) {
        for (Object item : domains) {
            DomainPattern pObj = (DomainPattern) item;
            if (pObj.matches(domain))
                return true;
        }
        return false;
    }
}
