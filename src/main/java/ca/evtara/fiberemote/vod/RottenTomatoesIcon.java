/*
 * Icons for critic and audience scores, with NONE meaning no icon.
 */
package ca.evtara.fiberemote.vod;

public enum RottenTomatoesIcon
{
    NONE,
    CRITIC_FRESH,
    CRITIC_CERTIFIED_FRESH,
    CRITIC_ROTTEN,
    AUDIENCE_POSITIVE,
    AUDIENCE_NEGATIVE,
}
