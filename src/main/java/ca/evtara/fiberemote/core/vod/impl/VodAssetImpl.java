/*
 * Extends a persisted VOD asset with review scores, critic lists and a display rating used for
 * playback as a VOD session. It is filled either through setters or by copying every field from a
 * persisted asset and resolving its rating through the parental control service. Scores and
 * critics are parsed lazily from the review summary and the reviews. Only one review source,
 * Rotten Tomatoes or Cinoche, is kept per asset: whichever parse first returns non-null blocks the
 * other. Call a score getter before its critics getter, because the critics getters read the score
 * field directly.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAsset;
import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAssetImpl;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.vod.CinocheCritic;
import ca.evtara.fiberemote.core.vod.CinocheCriticImpl;
import ca.evtara.fiberemote.core.vod.CinocheScore;
import ca.evtara.fiberemote.core.vod.CinocheScoreImpl;
import ca.evtara.fiberemote.core.vod.RottenTomatoesCritic;
import ca.evtara.fiberemote.core.vod.RottenTomatoesCriticImpl;
import ca.evtara.fiberemote.core.vod.RottenTomatoesScore;
import ca.evtara.fiberemote.core.vod.RottenTomatoesScoreImpl;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.List;

public class VodAssetImpl extends PersistedVodAssetImpl implements VodAsset {
    /**
     * Null until set or until a lazy parse returns a value; a null result is parsed again on the
     * next call.
     */
    private RottenTomatoesScore rottenTomatoesScore;
    private CinocheScore cinocheScore;

    private List<RottenTomatoesCritic> rottenTomatoesCritics;
    private List<CinocheCritic> cinocheCritics;

    /**
     * Stays null with the no-argument constructor until setDisplayRating(String) is called.
     */
    private String displayRating;

    public VodAssetImpl() {
    }

    /**
     * Copies field by field; the rating identifier is copied before the display rating is
     * resolved.
     */
    public VodAssetImpl(PersistedVodAsset persistedVodAsset, ParentalControlService parentalControlService) {
        setGenres(persistedVodAsset.getGenres());
        setDurationInSeconds(persistedVodAsset.getDurationInSeconds());
        setRentalPeriodInMinutes(persistedVodAsset.getRentalPeriodInMinutes());
        setArtworks(persistedVodAsset.getArtworks());
        setAssetId(persistedVodAsset.getAssetId());
        setAssetName(persistedVodAsset.getAssetName());
        setRights(persistedVodAsset.getRights());
        setCastOrCrew(persistedVodAsset.getCastOrCrew());
        setDescription(persistedVodAsset.getDescription());
        setEpisodeNumber(persistedVodAsset.getEpisodeNumber());
        setEpisodeTitle(persistedVodAsset.getEpisodeTitle());
        setFormattedEpisode(persistedVodAsset.getFormattedEpisode());
        setFormattedEpisodeShort(persistedVodAsset.getFormattedEpisodeShort());
        setIsDownloadAndGo(persistedVodAsset.isDownloadAndGo());
        setIsHd(persistedVodAsset.isHd());
        setIsNew(persistedVodAsset.isNew());
        setMdsId(persistedVodAsset.getMdsId());
        setMedias(persistedVodAsset.getMedias());
        setPriceInCents(persistedVodAsset.getPriceInCents());
        setProductionYear(persistedVodAsset.getProductionYear());
        setProductType(persistedVodAsset.getProductType());
        setProviderId(persistedVodAsset.getProviderId());
        setRatingIdentifier(persistedVodAsset.getRatingIdentifier());
        setRentalPeriodInMinutes(persistedVodAsset.getRentalPeriodInMinutes());
        setReviews(persistedVodAsset.getReviews());
        setReviewSummary(persistedVodAsset.getReviewSummary());
        setSeasonNumber(persistedVodAsset.getSeasonNumber());
        setSeriesId(persistedVodAsset.getSeriesId());
        setSeriesName(persistedVodAsset.getSeriesName());
        setShowType(persistedVodAsset.getShowType());
        setSubProviderId(persistedVodAsset.getSubProviderId());
        // Must stay last, since it reads the rating identifier copied above.
        setDisplayRating(parentalControlService);
    }

    @Override
    public String toString() {
        // Goes through the getters, so printing can trigger the lazy score and critic parsing.
        // Rotten Tomatoes comes first, which lets it win the parse when neither score is cached.
        return "VodAssetImpl{" + //
                "seriesID='" + getSeriesId() + '\'' + //
                ", seasonNumber=" + getSeasonNumber() + //
                ", episodeNumber=" + getEpisodeNumber() + //
                ", priceInCents=" + getPriceInCents() + //
                ", genres=" + getGenres() + //
                ", description='" + getDescription() + '\'' + //
                ", displayRating='" + getDisplayRating() + '\'' + //
                ", ratingIdentifier='" + getRatingIdentifier() + '\'' + //
                ", isHd=" + isHd() + //
                ", rights=" + getRights() + //
                ", medias=" + getMedias() + //
                ", rottenTomatoesScore=" + getRottenTomatoesScore() + //
                ", rottenTomatoesCritics=" + getRottenTomatoesCritics() + //
                ", cinocheScore=" + getCinocheScore() + //
                ", productionYear=" + getProductionYear() + //
                ", rentalPeriodInMinutes=" + getRentalPeriodInMinutes() + //
                ", durationInSeconds=" + getDurationInSeconds() + //
                ", cinocheCritics=" + getCinocheCritics() + //
                ", castOrCrew=" + getCastOrCrew() + //
                "} " + super.toString();
    }

    @Override
    public RottenTomatoesScore getRottenTomatoesScore() {
        // If a Cinoche score is already cached, this returns null and never parses, so the two
        // scores exclude each other.
        if (rottenTomatoesScore == null && cinocheScore == null) {
            rottenTomatoesScore = RottenTomatoesScoreImpl.getReviewSummary(getReviewSummary());
        }
        return rottenTomatoesScore;
    }

    public void setRottenTomatoesScore(RottenTomatoesScore rottenTomatoesScore) {
        this.rottenTomatoesScore = rottenTomatoesScore;
    }

    @Override
    public List<RottenTomatoesCritic> getRottenTomatoesCritics() {
        // Parses only after a Rotten Tomatoes score exists and no Cinoche critics are cached;
        // otherwise it returns the cached value, possibly null.
        if (rottenTomatoesScore != null && rottenTomatoesCritics == null && cinocheCritics == null) {
            rottenTomatoesCritics = RottenTomatoesCriticImpl.getReviews(getReviews());
        }
        return rottenTomatoesCritics;
    }

    public void setRottenTomatoesCritics(List<RottenTomatoesCritic> rottenTomatoesCritics) {
        this.rottenTomatoesCritics = rottenTomatoesCritics;
    }

    @Override
    public CinocheScore getCinocheScore() {
        // Mirrors the Rotten Tomatoes rule: a cached Rotten Tomatoes score makes this return null
        // without parsing.
        if (cinocheScore == null && rottenTomatoesScore == null) {
            cinocheScore = CinocheScoreImpl.getReviewSummary(getReviewSummary());
        }
        return cinocheScore;
    }

    public void setCinocheScore(CinocheScore cinocheScore) {
        this.cinocheScore = cinocheScore;
    }

    @Override
    public List<CinocheCritic> getCinocheCritics() {
        // Needs the Cinoche score field to be set first, so calling this before getCinocheScore
        // returns null.
        if (cinocheScore != null && cinocheCritics == null && rottenTomatoesCritics == null) {
            cinocheCritics = CinocheCriticImpl.getReviews(getReviews());
        }
        return cinocheCritics;
    }

    public void setCinocheCritics(List<CinocheCritic> cinocheCritics) {
        this.cinocheCritics = cinocheCritics;
    }

    /**
     * Resolves once, when the object is built; a later change to the rating identifier does not
     * refresh the display string.
     */
    private void setDisplayRating(ParentalControlService parentalControlService) {
        String ratingIdentifier = getRatingIdentifier();
        String ratingValue = parentalControlService.getDisplayStringForRatingIdentifier(ratingIdentifier);

        displayRating = SCRATCHStringUtils.defaultString(ratingValue);
    }

    @Override
    public String getDisplayRating() {
        return displayRating;
    }

    public void setDisplayRating(String displayRating) {
        this.displayRating = displayRating;
    }

    @Override
    public String getServiceAccessId() {
        // The asset id doubles as the identifier used to access the service.
        return getAssetId();
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType() {
        return PlaybackSessionType.VOD;
    }
}
