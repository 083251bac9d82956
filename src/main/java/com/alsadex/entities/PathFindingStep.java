/*
 * Immutable holder of a single Plan, set at construction and never replaced.
 */
package com.alsadex.entities;

import com.alsadex.models.Plan;

public class PathFindingStep {
    private final Plan plan;

    public PathFindingStep(Plan plan) {
        this.plan = plan;
    }

    public Plan getPlan() {
        return plan;
    }
}
