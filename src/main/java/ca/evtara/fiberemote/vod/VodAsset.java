/*
 * Read-only model of a playable VOD title. It combines Playable and VodAssetExcerpt with pricing,
 * rating, episode numbering, durations, people, genres, media entries and scores and critics from
 * two review sources. The @ObjectiveCName annotations give getters their names in the j2objc
 * Objective-C translation. Rental period, duration and production year are boxed Integers and so
 * may be null, unlike the plain int price, season and episode numbers.
 */
package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.List;

public interface VodAsset extends Playable, VodAssetExcerpt
{
    @ObjectiveCName("priceInCents")
    int getPriceInCents();

    @ObjectiveCName("ratingIdentifier")
    String getRatingIdentifier();

    @ObjectiveCName("displayRating")
    String getDisplayRating();

    @ObjectiveCName("seasonNumber")
    int getSeasonNumber();

    @ObjectiveCName("episodeNumber")
    int getEpisodeNumber();

    @ObjectiveCName("rentalPeriodInMinutes")
    Integer getRentalPeriodInMinutes();

    @ObjectiveCName("durationInSeconds")
    Integer getDurationInSeconds();

    @ObjectiveCName("castOrCrew")
    List<Person> getCastOrCrew();

    @ObjectiveCName("displayDescription")
    String getDescription();

    @ObjectiveCName("canBeSetAsFavorite")
    boolean isFavoritable();

    @ObjectiveCName("displayEpisode")
    String getFormattedEpisode();

    @ObjectiveCName("seriesId")
    String getSeriesID();

    @ObjectiveCName("productionYear")
    Integer getProductionYear();

    boolean isHd();

    @ObjectiveCName("genres")
    List<String> getGenres();

    @ObjectiveCName("vodMedias")
    List<VodMedia> getMedias();

    @ObjectiveCName("rottenTomatoesScore")
    RottenTomatoesScore getRottenTomatoesScore();

    @ObjectiveCName("rottenTomatoesCritics")
    List<RottenTomatoesCritic> getRottenTomatoesCritics();

    @ObjectiveCName("cinocheScore")
    CinocheScore getCinocheScore();

    @ObjectiveCName("cinocheCritics")
    List<CinocheCritic> getCinocheCritics();
}
