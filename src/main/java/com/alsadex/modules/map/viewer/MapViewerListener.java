/*
 * Callbacks a map screen needs from its host: opening a viewer, getting and setting route endpoint
 * markers, moving between route steps, finding a step by plan id, and module flags.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.entities.PathFindingStep;
import com.alsadex.modules.map.gl.GLMarker;

public interface MapViewerListener {
    void showMapViewer(String mapId, String planId);

    void loadRouteEndpoints();

    void setDestinationMarker(GLMarker marker);

    void setStartMarker(GLMarker marker);

    void goToPreviousMapStep(GLMarker marker);

    void goToNextMapStep(GLMarker marker);

    PathFindingStep findStepByMapId(String mapId);

    GLMarker getStartMarker();

    GLMarker getDestinationMarker();

    void setModuleFlag(String flagKey, boolean flag);

    boolean hasModuleFlag(String flagKey);
}
