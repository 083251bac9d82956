/*
 * Lists the plans of one map module for the current event by name; clicking a plan asks the main
 * screen to open the map viewer on that plan for this module.
 */
package com.alsadex.modules.map.list;

import com.alsadex.data.modules.PlanRepository;
import com.alsadex.models.Plan;
import com.alsadex.modules.home.ModuleFragment;

import java.util.List;

public class MapModuleFragment extends ModuleFragment {

    public static MapModuleFragment newInstance(String moduleId) {
        return of(new MapModuleFragment(), moduleId);
    }

    @Override
    protected List<?> items() {
        return new PlanRepository(eventId(), arg(MODULE_ID)).getPlans();
    }

    @Override
    protected String label(Object item) {
        return ((Plan) item).getName();
    }

    @Override
    protected void onItemClick(Object item) {
        main().showMapViewer(arg(MODULE_ID), ((Plan) item).getId());
    }
}
