/*
 * Receives the computed route steps and whether the map should be shown.
 */
package com.alsadex.modules.map.routing;

import com.alsadex.entities.PathFindingStep;

import java.util.ArrayList;

public interface PathFindingListener {
    void setPathSteps(ArrayList<PathFindingStep> steps, boolean showMap);
}
