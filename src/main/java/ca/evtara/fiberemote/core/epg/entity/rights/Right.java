package ca.evtara.fiberemote.core.epg.entity.rights;

/**
 * Represents a right that can be attributed to a TvService.<br/>
 * <br/>
 * Each index is the right's bit position in a RightsField.
 */
public enum Right {
    /**
     * Indices are bit positions in stored and JSON-parsed rights blocks. Changing or reusing one
     * makes existing data read as a different right.
     */
    PLAYABLE(0),
    RECORDABLE(1),
    DOWNLOADABLE(2),
    TRICKPLAY_START_OVER(3),
    TRICKPLAY_LOOK_BACK(4),
    TRICKPLAY_REWIND(5),
    TRICKPLAY_FAST_FORWARD(6),
    TRICKPLAY_PAUSE(7),
    TRICKPLAY_SKIP_FORWARD(8),
    TRICKPLAY_SKIP_BACK(9),
    TRICKPLAY_SKIP_ADVERTISEMENT(10),
    TRICKPLAY_SEEK(11),
    TIMESHIFT_TRICKPLAY_REWIND(12),
    TIMESHIFT_TRICKPLAY_FAST_FORWARD(13),
    TIMESHIFT_TRICKPLAY_PAUSE(14),
    OUTPUT_AIRPLAY(15),
    OUTPUT_CHROMECAST(16),
    OUTPUT_MIRRORING(17),
    NPVR(18);

    final int index;

    private Right(int index) {
        this.index = index;
    }
}
