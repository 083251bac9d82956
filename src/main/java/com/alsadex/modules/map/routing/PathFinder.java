/*
 * Builds a route as an ordered list of plans running from the start marker's plan to the
 * destination marker's plan, then hands it to the listener along with the showMap flag. When both
 * markers are on the same plan, the route is that plan alone. Otherwise it runs start then
 * destination, with a "global" plan placed between them when neither end is global. run calls the
 * listener without a null check, so setListener must come first.
 */
package com.alsadex.modules.map.routing;

import com.alsadex.Application;
import com.alsadex.data.providers.PlanRepository;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.GLMarker;

import java.util.ArrayList;

public class PathFinder implements Runnable {
    private final boolean showMap;
    private final GLMarker start;
    private final GLMarker destination;
    private PathFindingListener listener;

    public PathFinder(boolean showMap, GLMarker start, GLMarker destination) {
        this.showMap = showMap;
        this.start = start;
        this.destination = destination;
    }

    public void setListener(PathFindingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long eventId = Application.getInstance().getCurrentEventId();
        Plan from = PlanRepository.getPlan(eventId, start.getMapId());
        Plan to = PlanRepository.getPlan(eventId, destination.getMapId());
        ArrayList<PathFindingStep> steps = new ArrayList<>();
        steps.add(new PathFindingStep(from));
        if (!from.getId().equals(to.getId())) {
            // Two plans not on the global plan are joined through it.
            if (!"global".equals(from.getType()) && !"global".equals(to.getType())) {
                // Takes the first plan of type "global" in the start plan's module. If the module
                // has none, the route holds only the two ends.
                for (Plan p : new PlanRepository(eventId, from.getModuleId()).getPlans()) {
                    if ("global".equals(p.getType())) {
                        steps.add(new PathFindingStep(p));
                        break;
                    }
                }
            }
            steps.add(new PathFindingStep(to));
        }
        listener.setPathSteps(steps, showMap);
    }
}
