/*
 * Carries a computed route's steps; of the constructor's arguments, only the step list is kept.
 */
package com.alsadex.modules.map.routing;

import com.alsadex.entities.PathFindingStep;
import com.alsadex.modules.map.gl.GLMarker;

import java.util.ArrayList;

public class PathFindingResultEvent {
    public final ArrayList<PathFindingStep> steps;

    public PathFindingResultEvent(ArrayList<PathFindingStep> steps, GLMarker start, GLMarker destination) {
        this.steps = steps;
    }
}
