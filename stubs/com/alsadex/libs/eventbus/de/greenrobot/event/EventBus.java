// Stands in for the repackaged, obfuscated EventBus: hands on to de.greenrobot.event.EventBus.getDefault().
package com.alsadex.libs.eventbus.de.greenrobot.event;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void c(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public Object a(Class<?> type) {
        return de.greenrobot.event.EventBus.getDefault().getStickyEvent(type);
    }

    public Object b(Class<?> type) {
        return de.greenrobot.event.EventBus.getDefault().removeStickyEvent(type);
    }
}
