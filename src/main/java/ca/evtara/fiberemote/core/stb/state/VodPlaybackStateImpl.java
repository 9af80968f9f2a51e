/*
 * Describes playback of a video-on-demand asset: the asset is required at construction and
 * supplies the title, duration, id and excerpt. Only the remaining time consults the STB,
 * subtracting its reported elapsed time from the asset's duration.
 */
package ca.evtara.fiberemote.core.stb.state;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;

import com.dralanor.scratch.core.Validate;

import java.util.concurrent.TimeUnit;

public class VodPlaybackStateImpl extends OnDemandPlaybackState
{
    private final VodAsset vodAsset;

    public VodPlaybackStateImpl(StbService stbService, VodAsset vodAsset)
    {
        super(stbService);
        Validate.notNull(vodAsset);
        this.vodAsset = vodAsset;
    }

    @Override
    public String getProgramTitle()
    {
        // The series name goes first, with the episode title as the default passed to
        // StringUtils.defaultString.
        return StringUtils.defaultString(vodAsset.getSeriesName(), vodAsset.getEpisodeTitle());
    }

    @Override
    public long getRemainingDurationInSeconds()
    {
        // Example: asset duration 1800 s, elapsed 600,999 ms → 600 s → 1200.
        return getDurationInSeconds() - TimeUnit.MILLISECONDS.toSeconds(getStbService().programElapsedTimeInMillis());
    }

    @Override
    protected long getDurationInSeconds()
    {
        // The asset's duration is converted through intValue before widening back to long.
        return vodAsset.getDurationInSeconds().intValue();
    }

    @Override
    public PlayableType getPlayableType()
    {
        return PlayableType.VOD;
    }

    @Override
    public boolean isPlayable()
    {
        return true;
    }

    @Override
    public VodAssetExcerpt vodAssetExcerpt()
    {
        // The asset itself is returned as the excerpt, so no copy is made here.
        return vodAsset;
    }

    @Override
    public String getExternalId()
    {
        return vodAsset.getAssetId();
    }
}
