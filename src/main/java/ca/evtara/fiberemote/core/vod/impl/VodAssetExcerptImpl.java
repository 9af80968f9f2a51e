/*
 * Holds a VOD asset excerpt in public mutable fields, which the getters return as stored. Equality
 * and hashing depend only on the asset id.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class VodAssetExcerptImpl implements VodAssetExcerpt {
    /**
     * Fields are written directly by whoever builds the excerpt; nothing here checks their values.
     */
    public String    assetId;
    public String    mdsId;
    public String    episodeTitle;
    public String    seriesName;
    public ShowType  showType;
    public List<Artwork> artworks;
    /**
     * Backs isNew().
     */
    public boolean   isNewField;
    public String    providerId;
    public String    subProviderId;
    public Rights    rights;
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
        // The stored list itself is returned, so changes made through it affect this excerpt.
        return artworks;
    }

    @Override
    public boolean isNew() {
        return isNewField;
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

    /**
     * Two excerpts are equal when their assetIds match, whatever their other fields hold. The
     * getClass check makes an instance of a subclass unequal to a plain one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VodAssetExcerptImpl that = (VodAssetExcerptImpl) o;

        // assetId is dereferenced directly, so it must be set before equals is used.
        return assetId.equals(that.assetId);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only assetId, so hash-based sets treat excerpts with the same
        // id as one entry.
        return assetId.hashCode();
    }

    @Override
    public String toString() {
        // rights is not included in this text.
        return "VodAssetExcerptImpl{" +
                "assetId='" + assetId + '\'' +
                ", mdsId='" + mdsId + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", seriesName='" + seriesName + '\'' +
                ", showType=" + showType +
                ", artworks=" + artworks +
                ", isNew=" + isNewField +
                ", providerId='" + providerId + '\'' +
                ", subProviderId='" + subProviderId + '\'' +
                ", productType=" + productType +
                '}';
    }

    @Override
    public Rights getRights() {
        return rights;
    }

}
