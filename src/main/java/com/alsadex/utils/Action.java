/*
 * Consumer-style interface whose apply takes one value of type T and returns nothing.
 */
package com.alsadex.utils;

public interface Action<T> {
    void apply(T t);
}
