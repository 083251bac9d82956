/*
 * The role a marker plays in a route: none, route start or destination.
 */
package com.alsadex.modules.map.gl;

public enum SelectType {
    NONE, START, DESTINATION
}
