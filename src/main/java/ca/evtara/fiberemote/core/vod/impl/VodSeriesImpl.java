/*
 * Mutable VOD series record whose public fields are assigned directly and returned unchanged by
 * the VodSeries getters. Each getter returns its field directly, not a copy, so callers and this
 * object share the same lists.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodSeries;

import java.util.ArrayList;
import java.util.List;

public class VodSeriesImpl implements VodSeries
{
    // fields
    public String providerId;

    public String subProviderId;

    /**
     * Starts as UNKNOWN until it is assigned.
     */
    public ProductType productType = ProductType.UNKNOWN;

    public String seriesId;

    public String name;

    public String description;

    /**
     * Assets and artworks start as empty lists, so those getters return an empty list until the
     * fields are assigned; genres has no initializer.
     */
    public List<VodAsset> assets = new ArrayList<VodAsset>(0);

    public List<Artwork> artworks = new ArrayList<Artwork>(0);

    /**
     * Backs isNew(); defaults to false.
     */
    public boolean isNewField;

    public List<String> genres;

    // API

    @Override
    public String getProviderId()
    {
        return providerId;
    }

    @Override
    public String getSubProviderId()
    {
        return subProviderId;
    }

    @Override
    public ProductType getProductType()
    {
        return productType;
    }

    @Override
    public String getSeriesId()
    {
        return seriesId;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public List<VodAsset> getAssets()
    {
        return assets;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworks;
    }

    @Override
    public boolean isNew()
    {
        return isNewField;
    }

    @Override
    public List<String> getGenres()
    {
        // May return null, since genres starts unset.
        return genres;
    }
}
