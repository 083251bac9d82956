/*
 * Emptiness checks for collections and arrays that treat null the same as empty.
 */
package com.alsadex.utils;

import java.util.Collection;

public final class ArrayUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
