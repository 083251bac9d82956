/*
 * Parses a decimal int and returns 0 for null, blank, non-numeric or out-of-range text.
 */
package com.alsadex.utils;

public final class NumberUtils {

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
