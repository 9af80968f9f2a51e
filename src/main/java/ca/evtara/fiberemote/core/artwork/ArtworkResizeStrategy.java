/*
 * Callback that receives a desired size and an image URL.
 */
package ca.evtara.fiberemote.core.artwork;

public interface ArtworkResizeStrategy {
    void resize(ArtworkSize desiredArtworkSize, String url);
}
