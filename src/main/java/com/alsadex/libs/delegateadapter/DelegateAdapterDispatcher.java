/*
 * Maps type strings to adapter classes and row layouts. getView inflates the layout, creates the
 * type's adapter on first use, and hands rendering to it.
 */
package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class DelegateAdapterDispatcher {

    /**
     * All three maps use the type string as key; instances fills lazily in getView.
     */
    private final Map<String, Class<?>> adapters = new HashMap<>();
    private final Map<String, ViewType> viewTypes = new HashMap<>();
    private final Map<String, DelegateAdapter<Object>> instances = new HashMap<>();

    public DelegateAdapterDispatcher(Class<?>... adapterClasses) {
        for (Class<?> c : adapterClasses) {
            // Each class must carry @DelegateAdapterType: getAnnotation returns null otherwise,
            // and reading type() then throws.
            DelegateAdapterType t = c.getAnnotation(DelegateAdapterType.class);
            register(t.type(), t.viewType(), c);
        }
    }

    /**
     * Registering an existing type replaces its class and view type; returns this for chaining.
     */
    public DelegateAdapterDispatcher register(String type, ViewType viewType, Class<?> adapterClass) {
        adapters.put(type, adapterClass);
        viewTypes.put(type, viewType);
        return this;
    }

    public boolean handles(String type) {
        return adapters.containsKey(type);
    }

    // A new view per row; one adapter per type, reused for every row.
    @SuppressWarnings("unchecked")
    public View getView(String type, ViewGroup parent, LayoutInflater inflater, Object item, int position) {
        // The type must be registered (see handles), or the lookup yields null. The parent is
        // passed with attach false, so the caller places the view.
        View view = inflater.inflate(viewTypes.get(type).layout, parent, false);
        try {
            if (!instances.containsKey(type)) {
                // newInstance needs an accessible no-argument constructor; its reflective failures
                // surface as IllegalStateException.
                instances.put(type, (DelegateAdapter<Object>) adapters.get(type).newInstance());
            }
            return instances.get(type).getView(this, view, parent, inflater, item, null, position);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
