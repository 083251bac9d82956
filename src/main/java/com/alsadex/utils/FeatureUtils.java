/*
 * Interprets feature flags: a Boolean counts only when TRUE, and a string only when it is 1 or
 * true in any letter case.
 */
package com.alsadex.utils;

public final class FeatureUtils {

    public static boolean isEnabled(Boolean feature) {
        return BooleanUtils.isTrue(feature);
    }

    public static boolean isTrue(String feature) {
        return "1".equals(feature) || "true".equalsIgnoreCase(feature);
    }
}
