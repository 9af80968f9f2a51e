/*
 * Watches playback changes and invalidates the WatchListService data whenever the newly playing
 * item is a TVOD product. Only onCurrentlyPlayingItemChanged acts; the other Listener callbacks do
 * nothing.
 */
package ca.evtara.fiberemote.core.stb;

import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.Validate;

public class WatchOnTvWatchListInvalidator implements WatchOnService.Listener {

    private final WatchListService watchListService;

    /**
     * Validate.notNull rejects a null service at construction, so later calls can use it without a
     * check.
     */
    public WatchOnTvWatchListInvalidator(WatchListService watchListService) {
        Validate.notNull(watchListService);
        this.watchListService = watchListService;
    }

    @Override
    public void onProgramTimeChange(PlaybackState playbackState) {
        // Don't need to handle this case
    }

    @Override
    public void onCurrentlyPlayingItemChanged(PlaybackState playbackState) {
        if (isCurrentPlaybackTVOD(playbackState)) {
            watchListService.invalidateData();
        }
    }

    /**
     * Checks each step for null, so a null state or a state with no VOD excerpt yields false and
     * nothing is invalidated.
     */
    private boolean isCurrentPlaybackTVOD(PlaybackState playbackState) {
        return playbackState != null
                && playbackState.vodAssetExcerpt() != null
                && playbackState.vodAssetExcerpt().getProductType() == ProductType.TVOD;
    }

    @Override
    public void onInfoChanged(PlaybackState playbackState) {
        // Don't need to handle this case
    }

    @Override
    public void onAwakeStateChanged(boolean isAwake) {
        // Don't need to handle this case
    }
}
