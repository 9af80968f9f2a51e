package ca.evtara.fiberemote.consumption;

/**
 * Define the different type of watch on TV
 */
public enum WatchOnTvType
{
    /**
     * Declaration order fixes ordinal(), so reordering changes every value's ordinal.
     */
    VOD,
    VOD_EXCERPT,
    /**
     * When user watch tv
     */
    LIVE,
    /**
     * When user watch a recording
     */
    RECORDING;
}
