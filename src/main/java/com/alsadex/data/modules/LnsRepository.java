/*
 * Its module name is LnsProvider's module type, "lns", and it inherits those queries.
 */
package com.alsadex.data.modules;

import com.alsadex.data.providers.LnsProvider;

public class LnsRepository extends LnsProvider {

    public static String getModuleName() {
        return getModuleType();
    }
}
