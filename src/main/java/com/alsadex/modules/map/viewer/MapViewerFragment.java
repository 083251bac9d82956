/*
 * The activity, cast to MapViewerListener, owns the start and destination markers and the computed
 * route. This fragment reads them to build two text rows and writes them when the start or
 * destination button is pressed. Each pick saves the marker pair through PlanRepository, updates
 * the activity and redraws. The route text is recomputed on creation and on each
 * PathFindingResultEvent, by asking the activity for the step on this plan.
 */
package com.alsadex.modules.map.viewer;

import android.os.Bundle;
import android.view.View;

import com.alsadex.data.providers.PlanRepository;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.japanexpopro.R;
import com.alsadex.modules.home.ModuleFragment;
import com.alsadex.modules.map.gl.GLMarker;
import com.alsadex.modules.map.routing.PathFindingResultEvent;

import java.util.Arrays;
import java.util.List;

// Stands in for the GL map: the plan's name and, as text, the part of the route on this plan.
public class MapViewerFragment extends ModuleFragment {
    /**
     * Name of the route step's plan on this map, or "-" when the route does not cross it; only
     * showPathOnMap sets it.
     */
    private String route = "-";

    public static MapViewerFragment forMap(String moduleId, String planId) {
        return newInstance(moduleId, planId, null);
    }

    public static MapViewerFragment newInstance(String moduleId, String planId, String locationId) {
        Bundle args = new Bundle();
        args.putString("module_id", moduleId);
        args.putString("module_key", planId);
        args.putString("location_id", locationId);
        return newInstance(args);
    }

    public static MapViewerFragment newInstance(Bundle args) {
        return of(new MapViewerFragment(), args);
    }

    /**
     * The hosting activity must implement MapViewerListener, or this cast fails.
     */
    private MapViewerListener listener() {
        return (MapViewerListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved endpoints are reloaded into the activity only when both of them exist.
        if (PlanRepository.getSavedStart() != null && PlanRepository.getSavedDestination() != null) {
            listener().loadRouteEndpoints();
        }
        showPathOnMap(arg("module_key"), true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.map_viewer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener pick = v -> {
            String location = arg("location_id");
            // Without a location, the marker points at the plan itself; for example, plan "p2"
            // gives the marker ("p2", "p2").
            GLMarker marker = new GLMarker(arg("module_key"), location == null ? arg("module_key") : location);
            MapViewerListener l = listener();
            boolean start = v.getId() == R.id.map_start;
            // The other endpoint comes from the activity, so the saved pair keeps it. The
            // activity's own marker is updated only after saving.
            PlanRepository.saveRoute(start ? marker : l.getStartMarker(), start ? l.getDestinationMarker() : marker);
            if (start) {
                l.setStartMarker(marker);
            } else {
                l.setDestinationMarker(marker);
            }
            refresh();
        };
        view.findViewById(R.id.map_start).setOnClickListener(pick);
        view.findViewById(R.id.map_destination).setOnClickListener(pick);
    }

    private String name(GLMarker marker) {
        // A null marker shows as "-"; otherwise the name of the marker's plan is shown.
        return marker == null ? "-" : PlanRepository.getPlan(eventId(), marker.getMapId()).getName();
    }

    @Override
    protected List<?> items() {
        String location = arg("location_id");
        return Arrays.asList(PlanRepository.getPlan(eventId(), arg("module_key")).getName() + (location == null ? "" : " (" + location + ")"),
                getString(R.string.map_route, name(listener().getStartMarker()), name(listener().getDestinationMarker()), route));
    }

    public void refreshStartMarker() {
        refresh();
    }

    public void refreshDestinationMarker() {
        refresh();
    }

    // The step that the activity computed for this map, if the route crosses it.
    public void showPathOnMap(String mapId, boolean show) {
        PathFindingStep step = show ? listener().findStepByMapId(mapId) : null;
        route = step == null ? "-" : step.getPlan().getName();
        refresh();
    }

    public void onEventMainThread(PathFindingResultEvent event) {
        showPathOnMap(arg("module_key"), true);
    }
}
