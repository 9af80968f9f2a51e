/*
 * Computes a target size that keeps the original aspect ratio while staying inside the requested
 * box, so one side matches and the other may be shorter; zero original dimensions fall back to the
 * requested size.
 */
package ca.evtara.fiberemote.core.artwork;

public class AspectFitCalculator extends SizeCalculator
{
	@Override
	public ArtworkSize calculateSize(int originalWidth, int originalHeight, int requestedWidth, int requestedHeight)
	{
		ArtworkSize retVal;
		if (originalWidth == 0 || originalHeight == 0)
		{
			retVal = new ArtworkSize(requestedWidth, requestedHeight);
		}
		else
		{
			final double originalRatio = getRatio(originalWidth, originalHeight);
			final double requestedRatio = getRatio(requestedWidth, requestedHeight);
			
			if (originalRatio > requestedRatio)
			{
				// Original wider than requested: width matches and height shrinks, e.g. 200x100
				// into 300x300 gives 300x150; integer division truncates.
				retVal = new ArtworkSize(requestedWidth, requestedWidth * originalHeight / originalWidth);
			}
			else
			{
				retVal = new ArtworkSize(requestedHeight * originalWidth / originalHeight, requestedHeight);
			}
		}
		return retVal;
	}
}
