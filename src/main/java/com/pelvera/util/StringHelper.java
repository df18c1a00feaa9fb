package com.pelvera.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Text formatting helpers.
 */
public class StringHelper {

    /**
     * "DA" formats as Danish kroner, for example 1234.5 gives "1.234,50 kr."; any other code gives
     * the plain amount with two decimals.
     */
    public static String formatPriceByCountry(double price, String countryCode) {
        if ("DA".equalsIgnoreCase(countryCode)) {
            return NumberFormat.getCurrencyInstance(new Locale("da", "DK")).format(price);
        }
        // This uses the device locale's decimal separator, so 1234.5 may give "1234.50" or
        // "1234,50", with no grouping and no currency sign.
        return String.format(Locale.getDefault(), "%.2f", price);
    }
}
