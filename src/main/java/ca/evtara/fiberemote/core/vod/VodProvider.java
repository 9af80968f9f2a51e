/*
 * Read-only view of a VOD content provider, identified by an id plus a sub-provider id. It exposes
 * a name, artworks, subscription status and whether a content page is available.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.artwork.Artwork;

import java.io.Serializable;
import java.util.List;

public interface VodProvider extends Serializable
{
    String getId();
    String getName();
    String getSubProviderId();
    List<Artwork> getArtworks();
    boolean isSubscribed();
    boolean isVodContentPageAvailable();
}
