/*
 * Download items for one provider and sub-provider pair, the middle level between an account and
 * its items.
 */
package ca.evtara.fiberemote.core.playback.entity;

import java.util.List;

public interface PlaybackDownloadsForVodProvider {
    String providerId();
    String subProviderId();
    List<PlaybackDownloadItem> downloadItems();
}
