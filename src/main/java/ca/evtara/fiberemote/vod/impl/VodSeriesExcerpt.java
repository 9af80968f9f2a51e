/*
 * Read-only view of a VOD series summary with id, name, artworks and a new flag, on top of
 * BaseVodAssetExcerpt.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.vod.BaseVodAssetExcerpt;

import java.util.List;

public interface VodSeriesExcerpt extends BaseVodAssetExcerpt {

    public String getSeriesId();

    public String getName();

    public List<Artwork> getArtworks();

    public boolean isNew();

}
