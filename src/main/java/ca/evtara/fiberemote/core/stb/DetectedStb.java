/*
 * Immutable holder for a detected set-top box name, fixed at construction.
 */
package ca.evtara.fiberemote.core.stb;

public class DetectedStb {

    private final String name;

    public DetectedStb(String name) {
        this.name = name;
    }

}
