/*
 * Computes a target size that keeps the original aspect ratio while covering the whole requested
 * box, so one side matches and the other may overflow; unknown (zero) original dimensions fall
 * back to the requested size.
 */
package ca.evtara.fiberemote.core.artwork;

public class AspectFillCalculator extends SizeCalculator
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
			
			if (originalRatio < requestedRatio)
			{
				// Original narrower than requested: width matches and height grows, e.g. 100x200
				// into 400x300 gives 400x800; integer division truncates.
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
