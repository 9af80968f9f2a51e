/*
 * Holds one image step plus the flows to continue with on success and on error, which forms a tree
 * of image steps. Setters return this so steps can be chained. Equality, hash and text are
 * computed recursively over the info and both branches.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageInfo;

/**
 * Default implementation of <tt>ImageFlow</tt> interface.
 */
public class ImageFlowImpl implements ImageFlow
{
    /**
     * Any of the three fields may be null, and equals, hashCode and toString all handle that.
     */
    private ImageInfo imageInfo;

    private ImageFlow imageFlowOnSuccess;
    private ImageFlow imageFlowOnError;

    @Override
    public ImageInfo imageInfo()
    {
        return imageInfo;
    }

    @Override
    public ImageFlow imageFlowOnSuccess()
    {
        return imageFlowOnSuccess;
    }

    @Override
    public ImageFlow imageFlowOnError()
    {
        return imageFlowOnError;
    }

    public ImageFlowImpl setImageInfo(ImageInfo imageInfo)
    {
        this.imageInfo = imageInfo;
        return this;
    }

    public ImageFlowImpl setImageFlowOnSuccess(ImageFlow imageFlowOnSuccess)
    {
        this.imageFlowOnSuccess = imageFlowOnSuccess;
        return this;
    }

    public ImageFlowImpl setImageFlowOnError(ImageFlow imageFlowOnError)
    {
        this.imageFlowOnError = imageFlowOnError;
        return this;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // An exact class match is required, so a subclass instance never equals an ImageFlowImpl.
        if (o == null || getClass() != o.getClass()) return false;

        ImageFlowImpl imageFlow = (ImageFlowImpl) o;

        // Nested flows are compared with their own equals, so two trees are equal only when every
        // step and branch matches.
        if (imageInfo != null ? !imageInfo.equals(imageFlow.imageInfo) : imageFlow.imageInfo != null) return false;
        if (imageFlowOnSuccess != null ? !imageFlowOnSuccess.equals(imageFlow.imageFlowOnSuccess) : imageFlow.imageFlowOnSuccess != null)
            return false;
        return !(imageFlowOnError != null ? !imageFlowOnError.equals(imageFlow.imageFlowOnError) : imageFlow.imageFlowOnError != null);

    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals. With all three null, the hash is 31*(31*0+0)+0 =
        // 0.
        int result = imageInfo != null ? imageInfo.hashCode() : 0;
        result = 31 * result + (imageFlowOnSuccess != null ? imageFlowOnSuccess.hashCode() : 0);
        result = 31 * result + (imageFlowOnError != null ? imageFlowOnError.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // Null fields print as an empty string, not as the word null.
        return "ImageFlowImpl{" +
                "imageInfo=" + (imageInfo != null ? imageInfo.toString() : "") +
                ", imageFlowOnSuccess=" + (imageFlowOnSuccess != null ? imageFlowOnSuccess.toString(): "") +
                ", imageFlowOnError=" + (imageFlowOnError != null ? imageFlowOnError.toString() : "") +
                '}';
    }
}
