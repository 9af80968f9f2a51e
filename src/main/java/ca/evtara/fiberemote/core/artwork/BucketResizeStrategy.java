package ca.evtara.fiberemote.core.artwork;

import com.dralanor.scratch.core.Validate;

/**
 * A resize strategy where allowed sizes are aligned on bucket boundaries.
 * An image with a size up to 128x128 pixels will be officially sized to be 128x128.
 * This boundary is extended by 256 for each factor of 256... So A 223px image will
 * be sized to 256px. An 850px image would be sized as 1024px.
 * 
 * Exceptions are made for URL templates referring to PNG images, which keep
 * the requested size.
 *
 * This strategy preserves the aspect ratio of the requested width and height.
 *
 */
public class BucketResizeStrategy implements ArtworkResizeStrategy
{

	//-------------------------------------------------------------------
	// INTERFACE IMPLEMENTATION
	//-------------------------------------------------------------------
	
	@Override
    public void resize(ArtworkSize size, String urlTemplate)
    {
        // Both sides must be positive; a zero height would otherwise make the ratio below
        // infinite.
        Validate.isTrue(size.width > 0, "requestedWidth: " + size.width);
        Validate.isTrue(size.height > 0, "requestedHeight: " + size.height);
        Validate.notNull(urlTemplate);
        
        // Any "png" in the template, in any case and anywhere, leaves the size untouched.
        if (!containsPng(urlTemplate))
        {
    		// Keep the originals, because size.width is overwritten before the height is computed
    		// from them.
    		int requestedWidth = size.width;
    		int requestedHeight = size.height;
    		double requestedRatio = getRatio(requestedWidth, requestedHeight);

        	size.width = getWidthSize(requestedWidth, requestedHeight, requestedRatio);
        	size.height = getHeightSize(requestedWidth, requestedHeight, requestedRatio);
        }
    }
	
    //-------------------------------------------------------------------
    // HELPER METHODS
    //-------------------------------------------------------------------
	
	// Preserve the aspect ratio.
	private int getWidthSize(int requestedWidth, int requestedHeight, double ratio)
	{		
        int bucketSize = getBucketsize(requestedWidth, requestedHeight);
		// Only the shorter side is scaled down. For example, 100x300 gives bucket 512 and ratio
		// 1/3, so the width is 170 and the height is 512.
		if (requestedWidth < requestedHeight)
		{
			bucketSize = (int) (bucketSize * ratio);
		}
		return bucketSize;
	}
	
	// Preserve the aspect ratio
	private int getHeightSize(int requestedWidth, int requestedHeight, double ratio)
	{		
        int bucketSize = getBucketsize(requestedWidth, requestedHeight);
		if (requestedHeight < requestedWidth)
		{
			bucketSize = (int) (bucketSize / ratio);
		}
		return bucketSize;
	}
	
    private int getBucketsize(int requestedWidth, int requestedHeight)
    {
        int bucketSize = 128;
        int highestSize = requestedWidth > requestedHeight ? requestedWidth : requestedHeight;
        if (highestSize > 128)
        {
            // Sides above 128 round up to a multiple of 256: 256 stays 256, 257 becomes 512, and
            // 850 becomes 1024.
            int floorDivision = highestSize / 256;
            int rest = highestSize % 256;
            bucketSize = rest == 0 ? floorDivision * 256 : (floorDivision + 1) * 256;
        }
        return bucketSize;
    }

	private double getRatio(int width, int height)
    {
    	return (double) width / (double) height;
    }

	private boolean containsPng(String urlTemplate)
    {
	    return urlTemplate.toLowerCase().contains("png");
    }
}
