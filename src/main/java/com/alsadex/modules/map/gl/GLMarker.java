/*
 * A marker on a plan that holds the plan's id, the id of what it points at, and a changeable
 * selection role that starts as NONE.
 */
package com.alsadex.modules.map.gl;

public class GLMarker {
    private final String mapId;
    private final String refId;
    private SelectType selectType = SelectType.NONE;

    public GLMarker(String mapId, String refId) {
        this.mapId = mapId;
        this.refId = refId;
    }

    public String getMapId() {
        return mapId;
    }

    public String getRefId() {
        return refId;
    }

    public SelectType getSelectType() {
        return selectType;
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
    }
}
