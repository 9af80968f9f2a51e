/*
 * A person card built from a PersonExcerptImpl. It replaces the default artwork manager with one
 * that builds URLs from the excerpt's URL template rather than from an artwork list.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.PvrService;

import com.dralanor.scratch.core.clock.SCRATCHClock;

public class PersonExcerptCard extends BasePersonCardImpl
{
    public PersonExcerptCard(PersonExcerptImpl person, PvrService pvrService, DateProvider dateProvider, DateFormatter dateFormatter,
            ArtworkService artworkService, SCRATCHClock clock)
    {
        super(person, pvrService, dateProvider, dateFormatter, artworkService, clock);
    }

    @Override
    protected CardArtworkManager createDefaultCardArtworkManager()
    {
        // The cast depends on person being the PersonExcerptImpl handed to the base constructor,
        // the only type this constructor accepts.
        return new PersonExcerptCardArtworkManager(artworkService, (PersonExcerptImpl) person);
    }
}
