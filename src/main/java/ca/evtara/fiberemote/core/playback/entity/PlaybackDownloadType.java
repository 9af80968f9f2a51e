/*
 * Two download kinds, LIVE and VOD; unlike DownloadItemState, this enum has no key.
 */
package ca.evtara.fiberemote.core.playback.entity;

public enum PlaybackDownloadType {
    LIVE,
    VOD;
}
