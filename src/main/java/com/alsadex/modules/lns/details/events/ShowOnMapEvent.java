/*
 * Immutable value holding a module id, a plan and an LNS entity as the location to show on that
 * plan; all three are set once in the constructor.
 */
package com.alsadex.modules.lns.details.events;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.Plan;

public class ShowOnMapEvent {

    private final String moduleId;
    private final Plan plan;
    private final LnsEntity location;

    public ShowOnMapEvent(String moduleId, Plan plan, LnsEntity location) {
        this.moduleId = moduleId;
        this.plan = plan;
        this.location = location;
    }

    public String getModuleId() {
        return moduleId;
    }

    public Plan getPlan() {
        return plan;
    }

    public LnsEntity getLocation() {
        return location;
    }
}
