/*
 * Runtime annotation that gives an adapter class its type string and row layout for
 * DelegateAdapterDispatcher.
 */
package com.alsadex.libs.delegateadapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DelegateAdapterType {

    String type();

    ViewType viewType();
}
