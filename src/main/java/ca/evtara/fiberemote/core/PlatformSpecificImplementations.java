/*
 * Holds the process-wide platform factory; setInstance must be called during initialization,
 * because getInstance fails validation while no instance is set.
 */
package ca.evtara.fiberemote.core;

import com.dralanor.scratch.core.Validate;

public abstract class PlatformSpecificImplementations {
    private static PlatformSpecificImplementationsFactory staticInstance;

    
	public static PlatformSpecificImplementationsFactory getInstance() {
		Validate.notNull(staticInstance, "You should set a static instance while initializing the application");
		return staticInstance;
	}
	
	
	public static void setInstance(PlatformSpecificImplementationsFactory newStaticInstance) {
		staticInstance = newStaticInstance;
	}
}
