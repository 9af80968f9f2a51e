/*
 * Read-only view of a VOD asset that adds a display rating and Rotten Tomatoes and Cinoche scores
 * and critics to the persisted asset data.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAsset;

import java.util.List;

public interface VodAsset extends PersistedVodAsset
{

    String getDisplayRating();

    RottenTomatoesScore getRottenTomatoesScore();

    List<RottenTomatoesCritic> getRottenTomatoesCritics();

    CinocheScore getCinocheScore();

    List<CinocheCritic> getCinocheCritics();

}
