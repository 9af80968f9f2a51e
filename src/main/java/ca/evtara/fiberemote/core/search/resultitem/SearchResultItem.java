/*
 * Contract shared by the search results, covering artworks, rating and lock identifiers,
 * playability and a target route. It extends Serializable, so serializing an implementation needs
 * its fields to be serializable as well.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;

import java.io.Serializable;
import java.util.List;

public interface SearchResultItem extends Serializable {

    List<Artwork> getArtworks();

    String getRatingIdentifier();

    String getLockIdentifier();

    /**
     * Receives the parental-control configuration so that an implementation can blank out fields
     * of adult content.
     */
    void hideAdultContentFields(ParentalControlLockConfiguration configuration);

    boolean isContentPlayable();

    void setContentPlayable(boolean contentPlayable);

    boolean isChannelPlayable();

    String getTargetRoute();
}
