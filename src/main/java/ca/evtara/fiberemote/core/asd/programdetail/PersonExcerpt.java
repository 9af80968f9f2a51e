package ca.evtara.fiberemote.core.asd.programdetail;

import ca.evtara.fiberemote.core.artwork.Artwork;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a cast and crew person
 */
public interface PersonExcerpt extends Serializable
{
    /**
     * Return a list artworks of the cast and crew.
     *
     * @return List of artworks of the cast and crew
     */
    List<Artwork> getArtworks();

    /**
     * Return the name of the cast and crew to be displayed in the UI
     *
     * @return Name of the cast and crew
     */
    String getName();

    /**
     * Return the id of the cast and crew
     *
     * @return Id of the cast and crew
     */
    String getId();
}
