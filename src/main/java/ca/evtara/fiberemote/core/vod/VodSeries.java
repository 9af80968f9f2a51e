/*
 * Read-only view of a VOD series, on top of the excerpt data. It adds the name, description,
 * genres, artworks, provider and sub-provider ids, series id and the series' VOD assets.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.vod.impl.VodSeriesExcerpt;

import java.io.Serializable;
import java.util.List;

public interface VodSeries extends VodSeriesExcerpt, Serializable
{
    String getName();

    String getDescription();

    List<VodAsset> getAssets();

    List<String> getGenres();

    String getProviderId();

    String getSubProviderId();

    String getSeriesId();

    List<Artwork> getArtworks();
}
