/*
 * Mutable width and height pair with public fields and no validation.
 */
package ca.evtara.fiberemote.core.artwork;

public class ArtworkSize {
    public int width;
    public int height;

    public ArtworkSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
