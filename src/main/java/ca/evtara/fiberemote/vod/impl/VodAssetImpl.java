/*
 * Mutable data holder for a full VOD asset, filled in through public fields and read through the
 * VodAsset getters. Most getters return their field as is, but a few return constants or derived
 * values: the asset name is the episode title, the playback session type is always VOD,
 * download-and-go is always false, and the formatted episode is built from the season and episode
 * numbers. Nothing is validated or copied, so list getters return the caller's own list
 * references.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.vod.CinocheCritic;
import ca.evtara.fiberemote.vod.CinocheScore;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.vod.RottenTomatoesCritic;
import ca.evtara.fiberemote.vod.RottenTomatoesScore;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodMedia;

import java.util.List;

public class VodAssetImpl implements VodAsset {
    public String assetId;
    public String mdsId;
    public String seriesID;
    public ProductType productType;
    public ShowType showType;
    public String seriesName;
    public String episodeTitle;
    public List<Artwork> artworks;
    /**
     * Primitive ints default to 0 when not set, so an unset season or episode number can't be told
     * apart from an explicit 0.
     */
    public int seasonNumber;
    public int episodeNumber;
    public int priceInCents;
    public List<String> genres;
    /**
     * These three strings start as "" instead of null, so their getters return an empty string
     * until a value is assigned; the other object fields start as null.
     */
    public String description = "";
    public String displayRating = "";
    public String ratingIdentifier = "";
    public String providerId;
    public String subProviderId;
    public boolean isHd;
    public NetworkAvailability availability;
    public List<VodMedia> medias;
    public RottenTomatoesScore rottenTomatoesScore;
    public List<RottenTomatoesCritic> rottenTomatoesCritics;
    public CinocheScore cinocheScore;
    /**
     * Boxed Integer so the value can stay null when unknown; the getters pass that null through to
     * callers.
     */
    public Integer productionYear;
    public Integer rentalPeriodInMinutes;
    public Integer durationInSeconds;
    public List<CinocheCritic> cinocheCritics;
    public boolean isNew;
    public boolean isFavoritable;

    public List<Person> castOrCrew;

    @Override
    public String getAssetId() {
        return assetId;
    }

    @Override
    public String getMdsId() {
        return mdsId;
    }

    /**
     * Has no field of its own and returns episodeTitle, so it gives the same result as
     * getEpisodeTitle.
     */
    @Override
    public String getAssetName() {
        return episodeTitle;
    }

    /**
     * Constant: every instance reports a VOD session whatever its fields hold.
     */
    @Override
    public PlaybackSessionType getPlaybackSessionType() {
        return PlaybackSessionType.VOD;
    }

    /**
     * Always false, independent of medias or any other field.
     */
    @Override
    public boolean isDownloadAndGo() {
        return false;
    }

    @Override
    public ProductType getProductType() {
        return productType;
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
    public ShowType getShowType() {
        return showType;
    }

    @Override
    public String getEpisodeTitle() {
        return episodeTitle;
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
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public int getSeasonNumber() {
        return seasonNumber;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber;
    }

    @Override
    public int getPriceInCents() {
        return priceInCents;
    }

    @Override
    public List<String> getGenres() {
        return genres;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDisplayRating() {
        return displayRating;
    }

    @Override
    public String getRatingIdentifier() {
        return ratingIdentifier;
    }

    @Override
    public Integer getDurationInSeconds() {
        return durationInSeconds;
    }

    @Override
    public boolean isHd() {
        return isHd;
    }

    @Override
    public NetworkAvailability getAvailability() {
        return availability;
    }

    @Override
    public List<VodMedia> getMedias() {
        return medias;
    }

    @Override
    public RottenTomatoesScore getRottenTomatoesScore() {
        return rottenTomatoesScore;
    }

    @Override
    public List<RottenTomatoesCritic> getRottenTomatoesCritics() {
        return rottenTomatoesCritics;
    }

    @Override
    public CinocheScore getCinocheScore() {
        return cinocheScore;
    }

    @Override
    public List<CinocheCritic> getCinocheCritics() {
        return cinocheCritics;
    }

    @Override
    public Integer getProductionYear() {
        return productionYear;
    }

    @Override
    public Integer getRentalPeriodInMinutes() {
        return rentalPeriodInMinutes;
    }

    @Override
    public String getSeriesID() {
        return seriesID;
    }

    @Override
    public List<Person> getCastOrCrew() {
        return castOrCrew;
    }

    /**
     * Passes seasonNumber and episodeNumber to ProgramUtils.formatSeriesEpisodeNumber, so with
     * unset fields both values are 0.
     */
    @Override
    public String getFormattedEpisode() {
        return ProgramUtils.formatSeriesEpisodeNumber(seasonNumber, episodeNumber);
    }

    /**
     * Backed by a public field that is false unless set.
     */
    @Override
    public boolean isFavoritable() {
        return isFavoritable;
    }

    @Override
    public String toString() {
        // Prints every field except isFavoritable, with string fields in single quotes.
        return "VodAssetImpl{" +
                "assetId='" + assetId + '\'' +
                ", mdsId='" + mdsId + '\'' +
                ", seriesID='" + seriesID + '\'' +
                ", productType=" + productType +
                ", showType=" + showType +
                ", seriesName='" + seriesName + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", artworks=" + artworks +
                ", seasonNumber=" + seasonNumber +
                ", episodeNumber=" + episodeNumber +
                ", priceInCents=" + priceInCents +
                ", genres=" + genres +
                ", description='" + description + '\'' +
                ", displayRating='" + displayRating + '\'' +
                ", ratingIdentifier='" + ratingIdentifier + '\'' +
                ", providerId='" + providerId + '\'' +
                ", subProviderId='" + subProviderId + '\'' +
                ", isHd=" + isHd +
                ", availability=" + availability +
                ", medias=" + medias +
                ", rottenTomatoesScore=" + rottenTomatoesScore +
                ", rottenTomatoesCritics=" + rottenTomatoesCritics +
                ", cinocheScore=" + cinocheScore +
                ", productionYear=" + productionYear +
                ", rentalPeriodInMinutes=" + rentalPeriodInMinutes +
                ", durationInSeconds=" + durationInSeconds +
                ", cinocheCritics=" + cinocheCritics +
                ", isNew=" + isNew +
                ", castOrCrew=" + castOrCrew +
                '}';
    }
}
