/*
 * Pins formatting to US symbols, so grouping also uses ',' and "#,##0.00" turns 1234.5 into
 * "1,234.50" on any device.
 */
package com.talsaro.sport.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * DecimalFormat that always writes '.' as the decimal separator, whatever the device locale, so
 * "0.00" gives "5.23" and never "5,23".
 */
public class YDDecimalFormat extends DecimalFormat {

    public YDDecimalFormat(String pattern) {
        super(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }
}
