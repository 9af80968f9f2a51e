package ca.evtara.fiberemote.core.artwork;

/**
 * Computes the size to ask the artwork service for, from the image's original size and the size
 * the caller wants to fill.
 */
public abstract class SizeCalculator
{
    public abstract ArtworkSize calculateSize(int originalWidth, int originalHeight, int requestedWidth, int requestedHeight);

    /**
     * Width over height, as a double.
     */
    protected double getRatio(int width, int height)
    {
        return (double) width / height;
    }
}
