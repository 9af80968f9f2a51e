/*
 * Holds one process-wide platform factory. setInstance must run during startup before getInstance,
 * which throws IllegalArgumentException while none is set.
 */
package ca.evtara.fiberemote.stb;

import org.apache.commons.lang.Validate;

public abstract class PlatformSpecificImplementations {
    private static PlatformSpecificImplementationsFactory instance;

    public static PlatformSpecificImplementationsFactory getInstance() {
        Validate.notNull(instance, "You should set a static instance while initializing the application");
        return instance;
    }

    public static void setInstance(PlatformSpecificImplementationsFactory instance) {
        PlatformSpecificImplementations.instance = instance;
    }

}
