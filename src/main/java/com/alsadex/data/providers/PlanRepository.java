/*
 * Reads the plans of one event and module from that event's database. It also keeps one saved
 * route, a start and a destination marker, in preferences under keys scoped to the current event.
 * Each marker is stored as its map id and ref id joined by a newline and rebuilt into a GLMarker
 * when read.
 */
package com.alsadex.data.providers;

import com.alsadex.Application;
import com.alsadex.dao.PlanDao;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.GLMarker;

import java.util.List;

public class PlanRepository {
    private final long eventId;
    private final String moduleId;

    public PlanRepository(long eventId, String moduleId) {
        this.eventId = eventId;
        this.moduleId = moduleId;
    }

    public List<Plan> getPlans() {
        return Application.getInstance().getDaoSession(eventId).getPlanDao().queryBuilder()
                .where(PlanDao.Properties.ModuleId.eq(moduleId)).list();
    }

    /**
     * Loads by primary key in the given event's database; null when absent.
     */
    public static Plan getPlan(long eventId, String id) {
        return Application.getInstance().getDaoSession(eventId).getPlanDao().load(id);
    }

    public static String getModuleName() {
        return "plan";
    }

    public static String getModuleType() {
        return getModuleName();
    }

    public static GLMarker getSavedStart() {
        return savedMarker("start");
    }

    public static GLMarker getSavedDestination() {
        return savedMarker("destination");
    }

    /**
     * A null end is stored as null, which SharedPreferences treats as removing the key, so the
     * matching getter then returns null.
     */
    public static void saveRoute(GLMarker start, GLMarker destination) {
        Application.getInstance().getPreferences().edit()
                .putString(routeKey("start"), start == null ? null : start.getMapId() + "\n" + start.getRefId())
                .putString(routeKey("destination"), destination == null ? null : destination.getMapId() + "\n" + destination.getRefId())
                .apply();
    }

    private static GLMarker savedMarker(String end) {
        String saved = Application.getInstance().getPreferences().getString(routeKey(end), null);
        if (saved == null) {
            return null;
        }
        // The limit of 2 keeps later newlines inside the ref id: "m1\nr\nx" gives "m1" and "r\nx".
        String[] ids = saved.split("\n", 2);
        return new GLMarker(ids[0], ids[1]);
    }

    // The saved route is the current event's.
    private static String routeKey(String end) {
        // Event 3 gives route_start_3 and route_destination_3.
        return "route_" + end + "_" + Application.getInstance().getCurrentEventId();
    }
}
