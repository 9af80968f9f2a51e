/*
 * Serializable, read-only description of one program: its identity, type, texts, rating, episode
 * numbering, artwork and the people listed in getCastAndCrew. Series and PVR series identifiers
 * are exposed as separate values.
 */
package ca.evtara.fiberemote.asd.programdetail;

import ca.evtara.fiberemote.core.artwork.Artwork;

import java.io.Serializable;
import java.util.List;

public interface ProgramDetail extends Serializable
{
    String getProgramId();
    ShowType getShowType();

    String getTitle();
    String getDescription();

    String getRatingIdentifier();
    String getDisplayRating();

    String getEpisodeTitle();
    int getEpisodeNumber();
    int getSeasonNumber();
    String getFormattedEpisode();

    List<Artwork> getArtworks();

    String getSeriesId();
    String getPvrSeriesId();

    List<Person> getCastAndCrew();
}
