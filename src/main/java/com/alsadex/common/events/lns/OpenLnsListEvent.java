/*
 * Immutable request carrying a module id and whether the back stack should be cleared.
 */
package com.alsadex.common.events.lns;

public class OpenLnsListEvent {
    public final String moduleId;
    public final boolean clearStack;

    public OpenLnsListEvent(String moduleId, boolean clearStack) {
        this.moduleId = moduleId;
        this.clearStack = clearStack;
    }
}
