/*
 * Picture or sound format of a channel.
 */
package ca.evtara.fiberemote.core.epg;

public enum EpgChannelFormat {
    UNKNOWN,
    HD,
    SD,
    AUDIO
}
