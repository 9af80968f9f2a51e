/*
 * Holds a person's id, name and artwork URL template as public final fields and exposes them
 * through the PersonExcerpt interface.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.PersonExcerpt;

import java.util.List;

public class PersonExcerptImpl implements PersonExcerpt
{
    public final String name;
    public final String personId;
    public final String artworkUrlTemplate;

    /**
     * The id comes first in the arguments, before the name, unlike the field order.
     */
    public PersonExcerptImpl(String personId, String name, String artworkUrlTemplate)
    {
        this.personId = personId;
        this.name = name;
        this.artworkUrlTemplate = artworkUrlTemplate;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        // No artwork list is kept, so callers get null here; PersonExcerptCardArtworkManager uses
        // artworkUrlTemplate instead.
        return null;
    }

    @Override
    public String getId()
    {
        return personId;
    }

    @Override
    public String getName()
    {
        return name;
    }
}
