package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.core.artwork.Artwork;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so implementations need serializable fields, including artworks, to be written
 * out.
 */
public interface VodProvider extends Serializable {

    /**
     * The provider id.
     */
    String getId();

    /**
     * The sub-provider id.
     */
    String getSubProviderId();

    /**
     * The VOD provider name.
     */
    String getName();

    /**
     * If the content page is available.
     */
    boolean isVodContentPageAvailable();

    /**
     * If the vod provider is subscribed.
     */
    boolean isSubscribed();

    /**
     * The VOD provider artworks.
     */
    List<Artwork> getArtworks();
}
