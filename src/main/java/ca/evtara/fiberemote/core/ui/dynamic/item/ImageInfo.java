package ca.evtara.fiberemote.core.ui.dynamic.item;

import java.io.Serializable;

/**
 * Data for one image: artwork URL, text and background resource.
 */
public interface ImageInfo extends Serializable
{

    /**
     * Artwork url
     */
    String artworkUrl();

    /**
     * Text of the image
     */
    String text();

    /**
     * Background resource of the image
     */
    ApplicationResource backgroundResource();

}
