/*
 * Playback state for a full VOD asset playing on the STB, and it is always playable. Duration
 * comes from the asset, and remaining time subtracts the STB's elapsed time. The asset also serves
 * as the excerpt used to build routes.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.stb.StbService;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.Validate;

public class VodPlaybackStateImpl extends OnDemandPlaybackState {

    private final VodAsset vodAsset;

    public VodPlaybackStateImpl(StbService stbService, VodAsset vodAsset) {
        super(stbService);
        // Apache Commons Validate throws IllegalArgumentException on null, so every getter can
        // dereference vodAsset.
        Validate.notNull(vodAsset);
        this.vodAsset = vodAsset;
    }

    @Override
    public String getProgramTitle() {
        return StringUtils.defaultString(vodAsset.getSeriesName(), vodAsset.getEpisodeTitle());
    }

    @Override
    public long getRemainingDurationInSeconds() {
        // Not clamped: a 5400 s duration with 5000000 ms elapsed gives 400, and elapsed time past
        // the duration gives a negative result.
        return getDurationInSeconds() - TimeUnit.MILLISECONDS.toSeconds(getStbService().programElapsedTimeInMillis());
    }

    @Override
    protected long getDurationInSeconds() {
        return this.vodAsset.getDurationInSeconds();
    }

    @Override
    public PlayableType getPlayableType() {
        return PlayableType.VOD;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public VodAssetExcerpt vodAssetExcerpt() {
        return vodAsset;
    }

    @Override
    public String getTargetRoute() {
        return PlaybackStateRouteFactory.valueOf(this.vodAssetExcerpt());
    }

    @Override
    public String getExternalId() {
        return vodAsset.getAssetId();
    }

}
