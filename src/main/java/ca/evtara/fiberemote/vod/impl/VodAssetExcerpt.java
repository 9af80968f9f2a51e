/*
 * Read-only view of a VOD asset summary, adding identifiers, titles, show type, artworks and a new
 * flag to BaseVodAssetExcerpt.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.vod.BaseVodAssetExcerpt;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.List;

public interface VodAssetExcerpt extends BaseVodAssetExcerpt {
    /**
     * The j2objc ObjectiveCName annotations fix the Objective-C selector names used when this
     * interface is translated.
     */
    @ObjectiveCName("assetId")
    String getAssetId();

    @ObjectiveCName("mdsId")
    String getMdsId();

    @ObjectiveCName("seriesName")
    String getSeriesName();

    @ObjectiveCName("episodeTitle")
    String getEpisodeTitle();

    @ObjectiveCName("showType")
    ShowType getShowType();

    @ObjectiveCName("artworks")
    List<Artwork> getArtworks();

    boolean isNew();
}
