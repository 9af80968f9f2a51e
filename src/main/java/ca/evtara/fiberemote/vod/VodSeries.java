/*
 * Describes a full VOD series: it redeclares the excerpt's fields, adds a description, genres and
 * the series' assets, and is Serializable so it can go through object streams.
 */
package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.vod.impl.VodSeriesExcerpt;

import java.io.Serializable;
import java.util.List;

public interface VodSeries extends VodSeriesExcerpt, Serializable
{
    @Override
    String getProviderId();

    @Override
    String getSubProviderId();

    @Override
    String getName();

    String getDescription();

    List<String> getGenres();

    @Override
    List<Artwork> getArtworks();

    List<VodAsset> getAssets();

    @Override
    String getSeriesId();
}
