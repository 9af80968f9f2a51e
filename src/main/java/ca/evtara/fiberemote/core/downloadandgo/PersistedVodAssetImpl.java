/*
 * Mutable value object that carries one video-on-demand asset's catalogue, pricing, playback and
 * episode data behind the PersistedVodAsset interface. Each field has a plain getter and setter
 * that store and return the given reference unchanged. equals and hashCode compare and mix all 32
 * fields through the getters, so two instances with the same values are interchangeable as map
 * keys or set members. The nested Builder fills only ten of those fields on one shared instance;
 * the rest keep their Java defaults until their setters are called on the built object.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.Person;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.Review;
import ca.evtara.fiberemote.core.vod.ReviewSummary;
import ca.evtara.fiberemote.core.vod.VodMedia;

import java.util.List;

/**
 * Implements every PersistedVodAsset getter by returning a field, and adds public setters that the
 * interface does not declare. There is no validation anywhere, so any field may be null, negative
 * or empty.
 */
public class PersistedVodAssetImpl
    implements PersistedVodAsset
{
    /**
     * Reference types such as Rights, ProductType, ShowType and PlaybackSessionType take part in
     * equals and hashCode through their own equals and hashCode methods.
     */
    private Rights rights;

    private String providerId;

    private String subProviderId;

    private ProductType productType;

    private String assetId;

    private String mdsId;

    private String episodeTitle;

    private String seriesName;

    /**
     * The list is held by reference, not copied, so a caller that later adds or removes artworks
     * changes this asset, including its hashCode.
     */
    private List<Artwork> artworks;

    /**
     * A primitive boolean, so an unset value reads as false and cannot be told apart from an
     * explicit false.
     */
    private boolean isNew;

    private ShowType showType;

    private String serviceAccessId;

    private String assetName;

    private PlaybackSessionType playbackSessionType;

    private boolean isDownloadAndGo;

    /**
     * A primitive int, so an asset built without a season reports 0 rather than null.
     */
    private int seasonNumber;

    /**
     * As with seasonNumber, an unset episode number defaults to 0.
     */
    private int episodeNumber;

    /**
     * Stored as a whole number of cents to avoid fractional arithmetic; an unset price reads as 0.
     */
    private int priceInCents;

    /**
     * Held by reference like the other lists; equality compares elements in order, so the same
     * genres in a different order make two assets unequal.
     */
    private List<String> genres;

    private String description;

    private String ratingIdentifier;

    /**
     * Boxed Integer, unlike seasonNumber, so null can mean the duration is unknown; callers that
     * unbox it must check for null first.
     */
    private Integer durationInSeconds;

    private boolean isHd;

    private List<VodMedia> medias;

    private ReviewSummary reviewSummary;

    private List<Review> reviews;

    /**
     * Boxed so that a missing year stays null instead of becoming 0.
     */
    private Integer productionYear;

    /**
     * Boxed Integer; null is distinct from a rental period of zero minutes.
     */
    private Integer rentalPeriodInMinutes;

    private String seriesId;

    private List<Person> castOrCrew;

    private String formattedEpisode;

    private String formattedEpisodeShort;

    @Override
    public Rights getRights()
    {
        return rights;
    }

    public void setRights(Rights rights)
    {
        this.rights = rights;
    }

    @Override
    public String getProviderId()
    {
        return providerId;
    }

    public void setProviderId(String providerId)
    {
        this.providerId = providerId;
    }

    @Override
    public String getSubProviderId()
    {
        return subProviderId;
    }

    public void setSubProviderId(String subProviderId)
    {
        this.subProviderId = subProviderId;
    }

    @Override
    public ProductType getProductType()
    {
        return productType;
    }

    public void setProductType(ProductType productType)
    {
        this.productType = productType;
    }

    @Override
    public String getAssetId()
    {
        return assetId;
    }

    public void setAssetId(String assetId)
    {
        this.assetId = assetId;
    }

    @Override
    public String getMdsId()
    {
        return mdsId;
    }

    public void setMdsId(String mdsId)
    {
        this.mdsId = mdsId;
    }

    @Override
    public String getEpisodeTitle()
    {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle)
    {
        this.episodeTitle = episodeTitle;
    }

    @Override
    public String getSeriesName()
    {
        return seriesName;
    }

    public void setSeriesName(String seriesName)
    {
        this.seriesName = seriesName;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworks;
    }

    public void setArtworks(List<Artwork> artworks)
    {
        this.artworks = artworks;
    }

    @Override
    public boolean isNew()
    {
        return isNew;
    }

    public void setIsNew(boolean isNew)
    {
        this.isNew = isNew;
    }

    @Override
    public ShowType getShowType()
    {
        return showType;
    }

    public void setShowType(ShowType showType)
    {
        this.showType = showType;
    }

    @Override
    public String getServiceAccessId()
    {
        return serviceAccessId;
    }

    public void setServiceAccessId(String serviceAccessId)
    {
        this.serviceAccessId = serviceAccessId;
    }

    @Override
    public String getAssetName()
    {
        return assetName;
    }

    public void setAssetName(String assetName)
    {
        this.assetName = assetName;
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType()
    {
        return playbackSessionType;
    }

    public void setPlaybackSessionType(PlaybackSessionType playbackSessionType)
    {
        this.playbackSessionType = playbackSessionType;
    }

    @Override
    public boolean isDownloadAndGo()
    {
        return isDownloadAndGo;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setIsDownloadAndGo(boolean downloadAndGo)
    {
        isDownloadAndGo = downloadAndGo;
    }

    @Override
    public int getSeasonNumber()
    {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber)
    {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public int getEpisodeNumber()
    {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber)
    {
        this.episodeNumber = episodeNumber;
    }

    @Override
    public int getPriceInCents()
    {
        return priceInCents;
    }

    public void setPriceInCents(int priceInCents)
    {
        this.priceInCents = priceInCents;
    }

    @Override
    public List<String> getGenres()
    {
        return genres;
    }

    public void setGenres(List<String> genres)
    {
        this.genres = genres;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    @Override
    public String getRatingIdentifier()
    {
        return ratingIdentifier;
    }

    public void setRatingIdentifier(String ratingIdentifier)
    {
        this.ratingIdentifier = ratingIdentifier;
    }

    @Override
    public Integer getDurationInSeconds()
    {
        return durationInSeconds;
    }

    public void setDurationInSeconds(Integer durationInSeconds)
    {
        this.durationInSeconds = durationInSeconds;
    }

    @Override
    public boolean isHd()
    {
        return isHd;
    }

    public void setIsHd(boolean hd)
    {
        isHd = hd;
    }

    @Override
    public List<VodMedia> getMedias()
    {
        return medias;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getMedias and alter equals and hashCode results.
     */
    public void setMedias(List<VodMedia> medias)
    {
        this.medias = medias;
    }

    @Override
	public ReviewSummary getReviewSummary()
    {
        return reviewSummary;
    }

    public void setReviewSummary(ReviewSummary reviewSummary)
    {
        this.reviewSummary = reviewSummary;
    }

    @Override
	public List<Review> getReviews()
    {
        return reviews;
    }

    public void setReviews(List<Review> reviews)
    {
        this.reviews = reviews;
    }

    @Override
	public Integer getProductionYear()
    {
        return productionYear;
    }

    public void setProductionYear(Integer productionYear)
    {
        this.productionYear = productionYear;
    }

    @Override
	public Integer getRentalPeriodInMinutes()
    {
        return rentalPeriodInMinutes;
    }

    public void setRentalPeriodInMinutes(Integer rentalPeriodInMinutes)
    {
        this.rentalPeriodInMinutes = rentalPeriodInMinutes;
    }

    @Override
	public String getSeriesId()
    {
        return seriesId;
    }

    public void setSeriesId(String seriesId)
    {
        this.seriesId = seriesId;
    }

    @Override
	public List<Person> getCastOrCrew()
    {
        return castOrCrew;
    }

    public void setCastOrCrew(List<Person> castOrCrew)
    {
        this.castOrCrew = castOrCrew;
    }

    @Override
    public String getFormattedEpisode()
    {
        return formattedEpisode;
    }

    public void setFormattedEpisode(String formattedEpisode)
    {
        this.formattedEpisode = formattedEpisode;
    }

    @Override
    public String getFormattedEpisodeShort()
    {
        return formattedEpisodeShort;
    }

    public void setFormattedEpisodeShort(String formattedEpisodeShort)
    {
        this.formattedEpisodeShort = formattedEpisodeShort;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // The getClass check above guarantees o is a PersistedVodAssetImpl, so this cast cannot
        // fail; all comparisons go through the interface getters.
        PersistedVodAsset that = (PersistedVodAsset) o;

        // Each reference field uses the same null-safe pattern: when this side is non-null its
        // equals decides, otherwise the other side must also be null. For example, rights null on
        // both sides passes, but null on one side and set on the other returns false.
        if (getRights() != null ? !getRights().equals(that.getRights()) : that.getRights() != null) return false;
        if (getProviderId() != null ? !getProviderId().equals(that.getProviderId()) : that.getProviderId() != null)
            return false;
        if (getSubProviderId() != null ? !getSubProviderId().equals(that.getSubProviderId()) : that.getSubProviderId() != null)
            return false;
        if (getProductType() != null ? !getProductType().equals(that.getProductType()) : that.getProductType() != null)
            return false;
        if (getAssetId() != null ? !getAssetId().equals(that.getAssetId()) : that.getAssetId() != null) return false;
        if (getMdsId() != null ? !getMdsId().equals(that.getMdsId()) : that.getMdsId() != null) return false;
        if (getEpisodeTitle() != null ? !getEpisodeTitle().equals(that.getEpisodeTitle()) : that.getEpisodeTitle() != null)
            return false;
        if (getSeriesName() != null ? !getSeriesName().equals(that.getSeriesName()) : that.getSeriesName() != null)
            return false;
        // List equality is element-by-element and order-sensitive, so two assets with the same
        // artworks in a different order are unequal.
        if (getArtworks() != null ? !getArtworks().equals(that.getArtworks()) : that.getArtworks() != null)
            return false;
        // Primitive fields are compared with != directly, since they cannot be null.
        if (isNew() != that.isNew()) return false;
        if (getShowType() != null ? !getShowType().equals(that.getShowType()) : that.getShowType() != null)
            return false;
        if (getServiceAccessId() != null ? !getServiceAccessId().equals(that.getServiceAccessId()) : that.getServiceAccessId() != null)
            return false;
        if (getAssetName() != null ? !getAssetName().equals(that.getAssetName()) : that.getAssetName() != null)
            return false;
        if (getPlaybackSessionType() != null ? !getPlaybackSessionType().equals(that.getPlaybackSessionType()) : that.getPlaybackSessionType() != null)
            return false;
        if (isDownloadAndGo() != that.isDownloadAndGo()) return false;
        if (getSeasonNumber() != that.getSeasonNumber()) return false;
        if (getEpisodeNumber() != that.getEpisodeNumber()) return false;
        if (getPriceInCents() != that.getPriceInCents()) return false;
        if (getGenres() != null ? !getGenres().equals(that.getGenres()) : that.getGenres() != null) return false;
        if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null)
            return false;
        if (getRatingIdentifier() != null ? !getRatingIdentifier().equals(that.getRatingIdentifier()) : that.getRatingIdentifier() != null)
            return false;
        if (getDurationInSeconds() != null ? !getDurationInSeconds().equals(that.getDurationInSeconds()) : that.getDurationInSeconds() != null)
            return false;
        if (isHd() != that.isHd()) return false;
        if (getMedias() != null ? !getMedias().equals(that.getMedias()) : that.getMedias() != null)
            return false;
        if (getReviewSummary() != null ? !getReviewSummary().equals(that.getReviewSummary()) : that.getReviewSummary() != null)
            return false;
        if (getReviews() != null ? !getReviews().equals(that.getReviews()) : that.getReviews() != null)
            return false;
        if (getProductionYear() != null ? !getProductionYear().equals(that.getProductionYear()) : that.getProductionYear() != null)
            return false;
        if (getRentalPeriodInMinutes() != null ? !getRentalPeriodInMinutes().equals(that.getRentalPeriodInMinutes()) : that.getRentalPeriodInMinutes() != null)
            return false;
        if (getSeriesId() != null ? !getSeriesId().equals(that.getSeriesId()) : that.getSeriesId() != null)
            return false;
        // Returns at the first differing field, so the order of checks affects speed only, never
        // the result.
        if (getCastOrCrew() != null ? !getCastOrCrew().equals(that.getCastOrCrew()) : that.getCastOrCrew() != null) {
            return false;
        }
        if (getFormattedEpisode() != null ? !getFormattedEpisode().equals(that.getFormattedEpisode()) : that.getFormattedEpisode() != null) {
            return false;
        }
        if (getFormattedEpisodeShort() != null ? !getFormattedEpisodeShort().equals(that.getFormattedEpisodeShort()) : that.getFormattedEpisodeShort() != null) {
            return false;
        }
        // Reached only when all 32 fields matched; any new field must also be added here and in
        // hashCode, or equal objects could hash differently.
        return true;
    }

    @Override
    public int hashCode()
    {
        // A null field contributes 0, so with every field null, false or zero the hash is 0.
        int result = getRights() != null ? getRights().hashCode() : 0;
        // Each step multiplies the running value by 31 before adding the next field's hash; int
        // overflow wraps silently, which is harmless for hashing. For example, if only providerId
        // were set, with hash h, it would be multiplied by 31 thirty times before being returned.
        result = 31 * result + (getProviderId() != null ? getProviderId().hashCode() : 0);
        result = 31 * result + (getSubProviderId() != null ? getSubProviderId().hashCode() : 0);
        result = 31 * result + (getProductType() != null ? getProductType().hashCode() : 0);
        result = 31 * result + (getAssetId() != null ? getAssetId().hashCode() : 0);
        result = 31 * result + (getMdsId() != null ? getMdsId().hashCode() : 0);
        result = 31 * result + (getEpisodeTitle() != null ? getEpisodeTitle().hashCode() : 0);
        result = 31 * result + (getSeriesName() != null ? getSeriesName().hashCode() : 0);
        result = 31 * result + (getArtworks() != null ? getArtworks().hashCode() : 0);
        // Booleans contribute 1 for true and 0 for false.
        result = 31 * result + (isNew() ? 1 : 0);
        result = 31 * result + (getShowType() != null ? getShowType().hashCode() : 0);
        result = 31 * result + (getServiceAccessId() != null ? getServiceAccessId().hashCode() : 0);
        result = 31 * result + (getAssetName() != null ? getAssetName().hashCode() : 0);
        result = 31 * result + (getPlaybackSessionType() != null ? getPlaybackSessionType().hashCode() : 0);
        result = 31 * result + (isDownloadAndGo() ? 1 : 0);
        // Primitive ints are added as their own value; seasonNumber 2 with all earlier fields
        // unset gives 2 here, and 62 after the episodeNumber step if that is 0.
        result = 31 * result + getSeasonNumber();
        result = 31 * result + getEpisodeNumber();
        result = 31 * result + getPriceInCents();
        result = 31 * result + (getGenres() != null ? getGenres().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        result = 31 * result + (getRatingIdentifier() != null ? getRatingIdentifier().hashCode() : 0);
        result = 31 * result + (getDurationInSeconds() != null ? getDurationInSeconds().hashCode() : 0);
        result = 31 * result + (isHd() ? 1 : 0);
        result = 31 * result + (getMedias() != null ? getMedias().hashCode() : 0);
        result = 31 * result + (getReviewSummary() != null ? getReviewSummary().hashCode() : 0);
        result = 31 * result + (getReviews() != null ? getReviews().hashCode() : 0);
        result = 31 * result + (getProductionYear() != null ? getProductionYear().hashCode() : 0);
        result = 31 * result + (getRentalPeriodInMinutes() != null ? getRentalPeriodInMinutes().hashCode() : 0);
        result = 31 * result + (getSeriesId() != null ? getSeriesId().hashCode() : 0);
        result = 31 * result + (getCastOrCrew() != null ? getCastOrCrew().hashCode() : 0);
        result = 31 * result + (getFormattedEpisode() != null ? getFormattedEpisode().hashCode() : 0);
        // The last field's hash is added without any further multiplication; if only
        // formattedEpisodeShort were set, the result would equal its own hashCode.
        result = 31 * result + (getFormattedEpisodeShort() != null ? getFormattedEpisodeShort().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // Reads the fields directly rather than through the getters; a null field prints as the
        // text null through string concatenation, and list fields print through their own
        // toString.
        return "PersistedVodAsset{" +
                "rights=" + rights +
                ", providerId=" + providerId +
                ", subProviderId=" + subProviderId +
                ", productType=" + productType +
                ", assetId=" + assetId +
                ", mdsId=" + mdsId +
                ", episodeTitle=" + episodeTitle +
                ", seriesName=" + seriesName +
                ", artworks=" + artworks +
                ", isNew=" + isNew +
                ", showType=" + showType +
                ", serviceAccessId=" + serviceAccessId +
                ", assetName=" + assetName +
                ", playbackSessionType=" + playbackSessionType +
                ", isDownloadAndGo=" + isDownloadAndGo +
                ", seasonNumber=" + seasonNumber +
                ", episodeNumber=" + episodeNumber +
                ", priceInCents=" + priceInCents +
                ", genres=" + genres +
                ", description=" + description +
                ", ratingIdentifier=" + ratingIdentifier +
                ", durationInSeconds=" + durationInSeconds +
                ", isHd=" + isHd +
                ", medias=" + medias +
                ", reviewSummary=" + reviewSummary +
                ", reviews=" + reviews +
                ", productionYear=" + productionYear +
                ", rentalPeriodInMinutes=" + rentalPeriodInMinutes +
                ", seriesId=" + seriesId +
                ", castOrCrew=" + castOrCrew +
                ", formattedEpisode=" + formattedEpisode +
                ", formattedEpisodeShort=" + formattedEpisodeShort +
                '}';
    }

    /**
     * Static class to help construct PersistedVodAssetImpl
     */
    public static class Builder
    {
        /**
         * Created once with the Builder, and every setter call below writes into this same object,
         * so the builder is not reusable for a second, independent asset.
         */
        private PersistedVodAssetImpl instance = new PersistedVodAssetImpl();

        /**
         * Each method sets one field and returns this, so calls can be chained in any order;
         * calling the same method twice keeps the last value.
         */
        public Builder providerId(final String providerId)
        {
            instance.setProviderId(providerId);
            return this;
        }

        public Builder subProviderId(final String subProviderId)
        {
            instance.setSubProviderId(subProviderId);
            return this;
        }

        public Builder productType(final ProductType productType)
        {
            instance.setProductType(productType);
            return this;
        }

        public Builder assetId(final String assetId)
        {
            instance.setAssetId(assetId);
            return this;
        }

        public Builder mdsId(final String mdsId)
        {
            instance.setMdsId(mdsId);
            return this;
        }

        public Builder episodeTitle(final String episodeTitle)
        {
            instance.setEpisodeTitle(episodeTitle);
            return this;
        }

        public Builder seriesName(final String seriesName)
        {
            instance.setSeriesName(seriesName);
            return this;
        }

        /**
         * The list is passed through by reference, so changing it after the call also changes the
         * built asset.
         */
        public Builder artworks(final List<Artwork> artworks)
        {
            instance.setArtworks(artworks);
            return this;
        }

        /**
         * Only these ten fields can be set through the builder; rights, pricing, episode numbers
         * and the remaining fields keep their defaults of null, false or 0 unless set afterwards
         * on the built object.
         */
        public Builder isNew(final boolean isNew)
        {
            instance.setIsNew(isNew);
            return this;
        }

        public Builder showType(final ShowType showType)
        {
            instance.setShowType(showType);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so calling build twice yields the
         * same object, and any builder call made after build still changes the object already
         * handed out.
         */
        public PersistedVodAssetImpl build()
        {
            return this.instance;
        }

    }
}
