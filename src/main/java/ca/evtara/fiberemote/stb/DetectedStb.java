package ca.evtara.fiberemote.stb;

import com.google.j2objc.annotations.ObjectiveCName;

/**
 * This class represents an STB detected by a discovery mechanism.
 */
public class DetectedStb {

    private final String name;

    /**
     * Selector name for the Objective-C translation; renaming the Java constructor keeps it.
     */
    @ObjectiveCName("initWithName:")
    public DetectedStb(String name) {
        this.name = name;
    }
}
