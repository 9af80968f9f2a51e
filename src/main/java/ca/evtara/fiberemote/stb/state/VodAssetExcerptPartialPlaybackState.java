/*
 * Playback state for a VOD item known only as an excerpt, also used for full VodAsset instances.
 * It reports the VOD type and reads its title, external id and route from the excerpt, keeping the
 * base defaults elsewhere.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

public class VodAssetExcerptPartialPlaybackState extends PartialPlaybackState {

    private final VodAssetExcerpt vodAssetExcerpt;

    public VodAssetExcerptPartialPlaybackState(VodAssetExcerpt vodAssetExcerpt) {
        this.vodAssetExcerpt = vodAssetExcerpt;
    }

    @Override
    public PlayableType getPlayableType() {
        return PlayableType.VOD;
    }

    @Override
    public String getProgramTitle() {
        // Series name, with the episode title passed as the default; the excerpt must be non-null
        // here.
        return StringUtils.defaultString(vodAssetExcerpt.getSeriesName(), vodAssetExcerpt.getEpisodeTitle());
    }

    @Override
    public String getExternalId() {
        return vodAssetExcerpt.getAssetId();
    }

    @Override
    public VodAssetExcerpt vodAssetExcerpt() {
        return vodAssetExcerpt;
    }

    @Override
    public String getTargetRoute() {
        return PlaybackStateRouteFactory.valueOf(this.vodAssetExcerpt());
    }

    @Override
    public String toString() {
        return "VodAssetExceptPartialPlaybackState{" +
                "vodAssetExcerpt=" + vodAssetExcerpt +
                '}';
    }
}
