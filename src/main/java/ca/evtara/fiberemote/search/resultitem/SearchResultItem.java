/*
 * Base contract for every search result item. It gives artwork lookups by width, height or both,
 * playability flags, a target route, a rating identifier and a method for hiding adult content
 * fields. It extends Serializable, so implementations must keep all of their fields serializable.
 */
package ca.evtara.fiberemote.search.resultitem;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;

import java.io.Serializable;
import java.util.List;

public interface SearchResultItem extends Serializable
{

    ArtworkInfo getArtworkInfo(int width);

    String getArtworkUrlWithHeight(int height);

    String getArtworkUrl(int width, int height);

    String getArtworkUrl(int width);

    boolean isChannelPlayable();

    boolean isContentPlayable();

    /**
     * contentPlayable is the only playability flag with a setter here. AssetSearchResultItemUtils
     * sets it when wrapping each asset.
     */
    void setContentPlayable(boolean contentPlayable);
    
    String getTargetRoute();

    public void hideAdultContentFields();

    String getRatingIdentifier();

    List<Artwork> getArtworks();
}
