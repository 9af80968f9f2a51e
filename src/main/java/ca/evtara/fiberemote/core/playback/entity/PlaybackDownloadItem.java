/*
 * Read-only, serializable view of one download item: its identifiers, state, play token, CDN
 * address and list of download policies.
 */
package ca.evtara.fiberemote.core.playback.entity;

import java.io.Serializable;
import java.util.List;

public interface PlaybackDownloadItem extends Serializable {

    String downloadId();
    String cytetorMediaId();
    DownloadItemState state();
    String playToken();
    List<PlaybackDownloadPolicy> downloadPolicy();
    String cdnUrl();

}
