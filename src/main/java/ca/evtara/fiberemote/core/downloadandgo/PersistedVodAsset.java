/*
 * Describes a video-on-demand asset that is both Playable and a VodAssetExcerpt, adding getters
 * for its description, media, genres, people, episode numbering, price, reviews and format.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.asd.programdetail.Person;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.vod.Review;
import ca.evtara.fiberemote.core.vod.ReviewSummary;
import ca.evtara.fiberemote.core.vod.VodMedia;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;

import java.util.List;

public interface PersistedVodAsset extends Playable, VodAssetExcerpt
{
    String getDescription();
    List<VodMedia> getMedias();
    List<String> getGenres();
    List<Person> getCastOrCrew();
    /**
     * Rental period, duration and production year are boxed Integer values, so unlike the int
     * getters they can return null.
     */
    Integer getRentalPeriodInMinutes();
    String getSeriesId();
    String getFormattedEpisode();
    String getFormattedEpisodeShort();
    String getRatingIdentifier();
    int getPriceInCents();
    int getSeasonNumber();
    int getEpisodeNumber();
    List<Review> getReviews();
    ReviewSummary getReviewSummary();
    Integer getDurationInSeconds();
    boolean isHd();
    Integer getProductionYear();
}
