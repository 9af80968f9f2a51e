/*
 * Declares the summary fields of a VOD asset: identifiers, titles, show type, artworks and a new
 * flag, on top of rights and the base excerpt contract.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.availability.HasRights;
import ca.evtara.fiberemote.core.vod.BaseVodAssetExcerpt;

import java.util.List;

public interface VodAssetExcerpt extends HasRights, BaseVodAssetExcerpt {
    String getAssetId();

    String getMdsId();

    String getEpisodeTitle();

    String getSeriesName();

    ShowType getShowType();

    List<Artwork> getArtworks();

    boolean isNew();
}
