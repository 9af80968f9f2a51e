/*
 * Background style of a schedule item cell in the guide.
 */
package ca.evtara.fiberemote.core.epg;

public enum EpgScheduleBackground
{
    DEFAULT,
    NO_AIRING,
    NOT_PLAYABLE,
    ON_NOW_PLAYABLE,
    ON_NOW_NOT_PLAYABLE
}
