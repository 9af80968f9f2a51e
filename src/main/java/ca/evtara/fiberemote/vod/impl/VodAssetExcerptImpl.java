/*
 * Plain data holder for VodAssetExcerpt whose public fields are filled in directly by whoever
 * builds it. Each getter returns its field unchanged, with no defaults or validation, so unset
 * fields read as null or false.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class VodAssetExcerptImpl implements VodAssetExcerpt {

    /**
     * Public and mutable: nothing here copies or checks values, and getArtworks returns this same
     * list reference.
     */
    public String assetId;
    public String mdsId;
    public String seriesName;
    public String episodeTitle;
    public ShowType showType;
    public List<Artwork> artworks;
    public boolean isNew;
    /**
     * These three fields back overrides that VodAssetExcerpt doesn't declare itself, so they come
     * through BaseVodAssetExcerpt.
     */
    public String providerId;
    public String subProviderId;
    public ProductType productType;

    @Override
    public String getAssetId() {
        return assetId;
    }

    @Override
    public String getMdsId() {
        return mdsId;
    }

    @Override
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public ShowType getShowType() {
        return showType;
    }

    @Override
    public List<Artwork> getArtworks() {
        return artworks;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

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
    public String toString() {
        // Lists all ten fields, quoting the string ones; a null string prints as 'null' inside the
        // quotes.
        return "VodAssetExcerptImpl{" +
                "assetId='" + assetId + '\'' +
                ", mdsId='" + mdsId + '\'' +
                ", seriesName='" + seriesName + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", showType=" + showType +
                ", artworks=" + artworks +
                ", isNew=" + isNew +
                ", providerId='" + providerId + '\'' +
                ", subProviderId='" + subProviderId + '\'' +
                ", productType=" + productType +
                '}';
    }
}
