package ca.evtara.fiberemote.core.asd.programdetail;

/**
 * Represents a cast and crew person
 */
public interface Person extends PersonExcerpt
{
    /**
     * Get a description of the role in a movie or episode.
     *
     * @return Description of the role in the movie or episode.
     */
    String getRole();

    /**
     * The character played by the actor in a movie or a series.
     *
     * @return Character played by the actor
     */
    String getCharacterName();

    /**
     * The target route to get all the episodes of an actor.
     *
     * @return Target route for all the episodes of an actor.
     */
    String getTargetRoute();
}
