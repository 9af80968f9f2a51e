/*
 * Listens for watch-on device state changes and asks the watch list service to invalidate its data
 * whenever the newly playing item is a VOD asset of product type TVOD. The other three callbacks
 * do nothing.
 */
package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.stb.state.PlaybackState;
import ca.evtara.fiberemote.vod.ProductType;

import org.apache.commons.lang.Validate;

public class WatchOnTvWatchListInvalidator implements WatchOnService.StateChangedListener {
    private WatchListService watchListService;

    /**
     * Validate.notNull throws IllegalArgumentException on null, so an instance is never created
     * with a null service.
     */
    public WatchOnTvWatchListInvalidator(WatchListService watchListService) {
        Validate.notNull(watchListService);

        this.watchListService = watchListService;
    }

    @Override
    public void onInfoChanged(PlaybackState currentPlaybackState) {

    }

    @Override
    public void onProgramTimeChange(PlaybackState currentPlaybackState) {

    }

    @Override
    public void onCurrentlyPlayingItemChanged(PlaybackState currentPlaybackState) {
        if(isCurrentPlaybackTVOD(currentPlaybackState)) {
            watchListService.invalidateData();
        }
    }

    /**
     * Checks both the state and its VOD excerpt for null before reading the product type, so any
     * state without a VOD excerpt yields false.
     */
    private boolean isCurrentPlaybackTVOD(PlaybackState currentPlaybackState) {
        return currentPlaybackState != null && currentPlaybackState.vodAssetExcerpt() != null
                && currentPlaybackState.vodAssetExcerpt().getProductType() == ProductType.TVOD;
    }

    @Override
    public void onAwakeStateChanged(boolean stbIsOn) {

    }
}
