/*
 * A read-only summary of a VOD series: its name, series id, artworks and new flag.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.vod.BaseVodAssetExcerpt;

import java.util.List;

public interface VodSeriesExcerpt extends BaseVodAssetExcerpt
{

    List<Artwork> getArtworks();

    String getName();

    String getSeriesId();

    boolean isNew();

}
