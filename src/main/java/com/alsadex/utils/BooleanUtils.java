/*
 * Reads a nullable Boolean, mapping both null and false to false.
 */
package com.alsadex.utils;

public final class BooleanUtils {

    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }
}
