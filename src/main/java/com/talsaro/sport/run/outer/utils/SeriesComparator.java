/*
 * Orders Peakvalue objects by descending series, so sorting puts the highest series first. The raw
 * compare casts both arguments to Peakvalue.
 */
package com.talsaro.sport.run.outer.utils;

import com.talsaro.sport.run.outer.domain.Peakvalue;

import java.util.Comparator;

final class SeriesComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return compareBySeries((Peakvalue) a, (Peakvalue) b);
    }

    public int compareBySeries(Peakvalue a, Peakvalue b) {
        return a.getSeries() == b.getSeries() ? 0
                : (a.getSeries() > b.getSeries() ? -1 : 1);
    }

}
