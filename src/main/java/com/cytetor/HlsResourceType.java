package com.cytetor;

/**
 * Type of the requested HLS resource.
 */
public enum HlsResourceType {
    /** ignored request */
    INVALID,
    /** master playlist */
    MASTER,
    /** video playlist */
    VIDEO,
    /** audio playlist */
    AUDIO,
    /** WebVTT playlist */
    VTT,
    /** encryption key */
    KEY,
    /** media segment */
    SEGMENT;

    /**
     * Get a copy of this class' elements
     *
     * @return array
     */
    public static HlsResourceType[] valuesCopy() {
        // Callers get their own array and may change it without touching the enum's order.
        return values().clone();
    }
}
