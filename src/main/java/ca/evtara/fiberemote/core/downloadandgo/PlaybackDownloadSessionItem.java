package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadItem;

/**
 * A download item that also carries the owner id, user token and cytetorUrl for its session.
 */
public interface PlaybackDownloadSessionItem extends PlaybackDownloadItem {

    String ownerId();

    String userToken();

    String cytetorUrl();
}
