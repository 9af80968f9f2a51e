/*
 * Immutable value describing one image step: a background resource, a remote artwork URL and a
 * text, any of which may be null. The ImageFlowUtils factories fill only the slots they need; for
 * example, fromText leaves the URL null and sets the background to ApplicationResource.NONE.
 * Equality and hashing cover all three fields, so two infos built from the same inputs compare
 * equal.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageInfo;

public class ImageInfoImpl implements ImageInfo
{
    private final ApplicationResource backgroundResource;
    private final String artworkUrl;
    private final String text;

    public ImageInfoImpl(ApplicationResource backgroundResource, String artworkUrl, String text)
    {
        this.backgroundResource = backgroundResource;
        this.artworkUrl = artworkUrl;
        this.text = text;
    }

    @Override
    public ApplicationResource backgroundResource()
    {
        return backgroundResource;
    }

    @Override
    public String artworkUrl()
    {
        return artworkUrl;
    }

    @Override
    public String text()
    {
        return text;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ImageInfoImpl imageInfo = (ImageInfoImpl) o;

        // The background is compared by identity, not equals, while the URL and text use equals,
        // with null equal only to null.
        if (backgroundResource != imageInfo.backgroundResource)
        {
            return false;
        }
        if (artworkUrl != null ? !artworkUrl.equals(imageInfo.artworkUrl) : imageInfo.artworkUrl != null)
        {
            return false;
        }
        return !(text != null ? !text.equals(imageInfo.text) : imageInfo.text != null);
    }

    @Override
    public int hashCode()
    {
        // Combines the three fields with the multiplier 31; a null field contributes 0, consistent
        // with the null handling in equals.
        int result = backgroundResource != null ? backgroundResource.hashCode() : 0;
        result = 31 * result + (artworkUrl != null ? artworkUrl.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("ImageInfoImpl");
        sb.append("{backgroundResource=").append(backgroundResource != null ? backgroundResource.toString() : "");
        sb.append(", artworkUrl='").append(artworkUrl != null ? artworkUrl : "").append('\'');
        sb.append(", text='").append(text != null ? text : "").append('\'');
        sb.append('}');
        return sb.toString();
    }
}
