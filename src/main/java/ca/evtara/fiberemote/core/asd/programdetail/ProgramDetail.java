package ca.evtara.fiberemote.core.asd.programdetail;

import java.util.List;

/**
 * Represents the details of a program.
 */
public interface ProgramDetail extends ProgramDetailExcerpt
{
    /**
     * Get the series id of the program.
     *
     * @return The series id of the program
     */
    String getSeriesId();

    /**
     * Get the PVR series ID of the program.
     *
     * @return The PVR series id of the program
     */
    String getPvrSeriesId();

    /**
     * Get the cast and crew list of a show or movie.
     *
     * @return List of the show or movie casts
     */
    List<Person> getCastAndCrew();

    /**
     * Returns the advisories of the program.
     *
     * @return the list of advisories associated to this movie rating
     */
    List<String> getAdvisories();

    /**
     * Return the rating to display in the UI
     *
     * @return the rating of the movie
     */
    String getDisplayRating();
}
