/*
 * Channel picture formats, each built with a maximum line count; UNKNOWN uses -1 and AUDIO uses 0.
 */
package ca.evtara.fiberemote.epg;

public enum EpgChannelFormat
{
    UNKNOWN(-1),
    HD(1080),
    SD(480),
    AUDIO(0);

    private final int maxLineCount;

    private EpgChannelFormat(int maxLineCount)
    {
        this.maxLineCount = maxLineCount;
    }
}
