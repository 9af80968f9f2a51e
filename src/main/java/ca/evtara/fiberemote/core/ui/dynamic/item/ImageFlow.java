package ca.evtara.fiberemote.core.ui.dynamic.item;

import java.io.Serializable;

/**
 * Chain of images: each flow can name a follow-up on success and a fallback on error.
 */
public interface ImageFlow extends Serializable
{

    /**
     * @return the info of the image to display
     */
    ImageInfo imageInfo();

    /**
     * @return an image flow to display as soon as the given one is loaded
     */
    ImageFlow imageFlowOnSuccess();

    /**
     * @return an image flow to display if an error occurs while loading this image
     */
    ImageFlow imageFlowOnError();
}
