/*
 * Defines greenDAO schema version 1 for the app's entities and generates their classes and DAOs
 * when main runs. idEntity gives an entity a Long id key, keyEntity gives it a String primary key
 * named id, and strings adds plain string properties. LnsField links to LnsEntity through an
 * indexed lnsEntityId and to LnsFieldDescription through lnsFieldDescriptionId, and LnsEntity
 * exposes its fields as a to-many list on that same column.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Property;

// Writes the entities (com.alsadex.models) and DAOs (com.alsadex.dao) into args[0].
public class Schema {
    public static void main(String[] args) throws Exception {
        org.greenrobot.greendao.generator.Schema s = new org.greenrobot.greendao.generator.Schema(1, "com.alsadex.models");
        s.setDefaultJavaPackageDao("com.alsadex.dao");
        Entity info = s.addEntity("InfoEvent");
        info.addIdProperty();
        strings(info, "name", "spimg", "sptime", "discontent", "distitle", "password", "lang", "timeZone",
                "qrType", "qrEncode", "qrPrefix", "qrSeparator", "qrLandingPage");
        info.addBooleanProperty("authRequired");
        // notNull makes this a primitive int in the entity, unlike the nullable boxed properties
        // elsewhere.
        info.addIntProperty("qrFieldsCount").notNull();
        strings(idEntity(s, "Splash"), "imageUrl", "time");
        strings(idEntity(s, "Startup"), "module", "moduleId", "title");
        // Category, entity, field description and plan rows are keyed by a String id rather than a
        // Long.
        strings(keyEntity(s, "LnsCategory"), "moduleId", "name", "icon");
        Entity lns = keyEntity(s, "LnsEntity");
        strings(lns, "moduleId", "categoryId", "title", "icon", "description", "description2");
        lns.addDateProperty("startDate");
        lns.addDateProperty("endDate");
        Entity desc = keyEntity(s, "LnsFieldDescription");
        strings(desc, "name", "type", "displayType", "taggableType");
        Entity field = idEntity(s, "LnsField");
        strings(field, "stringValue", "stringArrayValue");
        // The index speeds lookups by parent. The same property backs both the to-one link from
        // field to entity and the to-many fields list below, so both sides read one column.
        Property entityId = field.addStringProperty("lnsEntityId").index().getProperty();
        field.addToOne(lns, entityId);
        field.addToOne(desc, field.addStringProperty("lnsFieldDescriptionId").getProperty());
        lns.addToMany(field, entityId).setName("fields");
        strings(keyEntity(s, "Plan"), "moduleId", "name", "type");
        Entity beacon = idEntity(s, "BeaconTrigger");
        // setActive gives the entity its own update, delete and refresh methods, bound to the DAO
        // session it was loaded from.
        beacon.setActive(true);
        beacon.addIntProperty("currentCount").notNull();
        beacon.addLongProperty("lastTriggerTimestamp");
        Entity notification = idEntity(s, "Notification");
        strings(notification, "title", "message");
        notification.addBooleanProperty("read");
        strings(idEntity(s, "Lead"), "text");
        Entity external = idEntity(s, "ExternalEvent");
        strings(external, "eventId", "name");
        external.addImport("java.util.ArrayList");
        external.getAdditionalImportsDao().add("java.util.ArrayList");
        // langs is stored as one string column and exposed as ArrayList<String> through
        // LangsConverter; the two imports make ArrayList visible in the generated entity and DAO.
        external.addStringProperty("langs").customType("ArrayList<String>", "com.alsadex.models.LangsConverter");
        // args[0] is the output directory, so running with no argument fails before anything is
        // generated.
        new DaoGenerator().generateAll(s, args[0]);
    }

    static Entity idEntity(org.greenrobot.greendao.generator.Schema s, String name) {
        Entity e = s.addEntity(name);
        e.addIdProperty();
        return e;
    }

    static Entity keyEntity(org.greenrobot.greendao.generator.Schema s, String name) {
        Entity e = s.addEntity(name);
        e.addStringProperty("id").primaryKey();
        return e;
    }

    static void strings(Entity e, String... names) {
        for (String n : names) {
            e.addStringProperty(n);
        }
    }
}
