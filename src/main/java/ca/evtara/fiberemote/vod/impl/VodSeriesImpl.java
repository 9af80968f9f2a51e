/*
 * Mutable data holder for VodSeries, filled through public fields. Non-null defaults are set for
 * the asset and artwork lists, availability and product type. Getters return fields unchanged, so
 * list getters expose the stored lists themselves.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodSeries;

import java.util.ArrayList;
import java.util.List;

public class VodSeriesImpl implements VodSeries {

    public String seriesId;
    public String name;
    public String description;
    /**
     * Both lists start empty rather than null, so getAssets and getArtworks return an empty list
     * until replaced; genres and description stay null until set.
     */
    public List<VodAsset> assets = new ArrayList<VodAsset>(0);
    public List<Artwork> artworks = new ArrayList<Artwork>(0);
    public List<String> genres;
    public boolean isNew;
    public String providerId;
    public String subProviderId;

    /**
     * Defaults to NetworkAvailabilityImpl.ALL_ACCESS; this class has no getter for it, so callers
     * read the field directly.
     */
    public NetworkAvailability availability = NetworkAvailabilityImpl.ALL_ACCESS;

    /**
     * Defaults to ProductType.UNKNOWN, so getProductType returns that, not null, when never
     * assigned.
     */
    public ProductType productType = ProductType.UNKNOWN;

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getSubProviderId() {
        return subProviderId;
    }

    @Override
    public ProductType getProductType() {
        return productType;
    }

    @Override
    public String getSeriesId() {
        return this.seriesId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public List<VodAsset> getAssets() {
        return this.assets;
    }

    @Override
    public List<Artwork> getArtworks() {
        return this.artworks;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    public List<String> getGenres() {
        return this.genres;
    }

}
