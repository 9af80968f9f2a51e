package ca.evtara.fiberemote.core.asd.programdetail;

import ca.evtara.fiberemote.core.artwork.Artwork;

import java.io.Serializable;
import java.util.List;

/**
 * Represents the excerpt of the details of a program
 */
public interface ProgramDetailExcerpt extends Serializable
{
    /**
     * Return the list of all artworks for this program.
     *
     * @return The artworks list.
     */
    List<Artwork> getArtworks();

    /**
     * Return the episode number.
     *
     * @return the episode number.
     */
    int getEpisodeNumber();

    /**
     * Return the episode title.
     *
     * @return the episode title.
     */
    String getEpisodeTitle();

    /**
     * Return the description.
     *
     * @return the description.
     */
    String getDescription();

    /**
     * Return the program identifier
     *
     * @return The identifier of the program.
     */
    String getProgramId();

    /**
     * Return the title to display.
     *
     * @return the title
     */
    String getTitle();

    /**
     * Return the season number.
     *
     * @return season number
     */
    int getSeasonNumber();

    /**
     * Return the rating identifier of the program
     *
     * @return the rating identifier of the program
     */
    String getRatingIdentifier();

    /**
     * Return the formatted episode number with season and episode number
     *
     * @return the formatted episode
     */
    String getFormattedEpisode();

    /**
     * Return the type of show (TV_SHOW or MOVIE)
     *
     * @return ShowType
     */
    ShowType getShowType();
}
