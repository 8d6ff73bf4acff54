package com.tencent.ticsaas.common.component;

import android.content.Context;

/**
 * Entry point the classroom uses to set up its components; it hands the context to the report
 * registry, which holds the component state.
 */
public class ComponentRegistry {
    /**
     * Built eagerly when the class loads.
     */
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    private ComponentRegistry() {
    }

    public void init(Context context) {
        // The registry of the same simple name in the report package, hence the full name.
        com.tencent.ticsaas.common.report.ComponentRegistry.getInstance().init(context);
    }
}
