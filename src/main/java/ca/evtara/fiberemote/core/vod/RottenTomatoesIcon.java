/*
 * Icons for critic and audience ratings, with NONE marking that no rating applies.
 */
package ca.evtara.fiberemote.core.vod;

public enum RottenTomatoesIcon {
    NONE,
    CRITIC_FRESH,
    CRITIC_CERTIFIED_FRESH,
    CRITIC_ROTTEN,
    AUDIENCE_POSITIVE,
    AUDIENCE_NEGATIVE,
}
