/*
 * Callable that produces the items of a list screen, matching the type of
 * GEBasicFragment.createDataSource.
 */
package com.alsadex.logic.data;

import java.util.List;
import java.util.concurrent.Callable;

public interface ProfileDataSource extends Callable<List<?>> {
}
