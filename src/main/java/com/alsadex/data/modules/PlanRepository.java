/*
 * Runs the same plan queries as the providers PlanRepository, under the modules package.
 */
package com.alsadex.data.modules;

public class PlanRepository extends com.alsadex.data.providers.PlanRepository {

    public PlanRepository(long eventId, String moduleId) {
        super(eventId, moduleId);
    }
}
