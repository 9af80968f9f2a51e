/*
 * Pairs a TV account id with its per-VOD-provider download groups, forming the top of the account,
 * provider and item nesting.
 */
package ca.evtara.fiberemote.core.playback.entity;

import java.util.List;

public interface PlaybackDownloadsForTvAccount {
    String tvAccountId();
    List<PlaybackDownloadsForVodProvider> vodProviderDownloads();
}
