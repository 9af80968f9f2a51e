/*
 * Size calculator that ignores the image's own dimensions and always returns the requested target
 * width and height.
 */
package ca.evtara.fiberemote.core.artwork;

public class UseTargetSizeCalculator extends SizeCalculator
{
    @Override
    public ArtworkSize calculateSize(int imageWidth, int imageHeight, int targetWidth, int targetHeight)
    {
        return new ArtworkSize(targetWidth, targetHeight);
    }
}
