/*
 * Mutable artwork record holding a type, ratio, URL template and original pixel size. It is filled
 * either through setters after the no-argument constructor or by copying another Artwork with new
 * dimensions. Equality and hashing use only type, ratio and URL template, so two instances of the
 * same artwork at different sizes compare equal.
 */
package ca.evtara.fiberemote.core.artwork.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;

import java.util.List;

public class ArtworkImpl implements Artwork
{
    private ArtworkType type;
    private ArtworkRatio ratio;
    private String urlTemplate;
    private int originalWidth;
    private int originalHeight;
    /**
     * Public, and neither constructor sets it, so getSyntheticFilters returns null unless a caller
     * assigns this field directly.
     */
    public List<ArtworkFilter> syntheticFilters;

    public ArtworkImpl()
    {
    }

    /**
     * Copies type, ratio and URL template from other, but takes the size from the arguments rather
     * than from other; synthetic filters are not copied.
     */
    public ArtworkImpl(Artwork other, int imageWidth, int imageHeight)
    {
        type = other.getType();
        ratio = other.getRatio();
        urlTemplate = other.getUrlTemplate();
        originalWidth = imageWidth;
        originalHeight = imageHeight;
    }

    public ArtworkType getType()
    {
        return type;
    }

    public void setType(ArtworkType type)
    {
        this.type = type;
    }

    public ArtworkRatio getRatio()
    {
        return ratio;
    }

    public void setRatio(ArtworkRatio ratio)
    {
        this.ratio = ratio;
    }

    public String getUrlTemplate()
    {
        return urlTemplate;
    }

    public void setUrlTemplate(String urlTemplate)
    {
        this.urlTemplate = urlTemplate;
    }

    /**
     * Same-class instances are equal when ratio and type are the same references and the URL
     * templates match by equals, with null matching null. Sizes and filters are ignored, and a
     * subclass instance never equals an instance of this class.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this != o)
        {
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }
            Artwork that = (Artwork) o;
            if (ratio != that.getRatio())
            {
                return false;
            }
            if (type != that.getType())
            {
                return false;
            }
            if (urlTemplate != null ? !urlTemplate.equals(that.getUrlTemplate()) : that.getUrlTemplate() != null)
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals compares, so equal instances get equal hashes;
        // a null field contributes 0.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (ratio != null ? ratio.hashCode() : 0);
        result = 31 * result + (urlTemplate != null ? urlTemplate.hashCode() : 0);
        return result;
    }

    @Override
    public int getOriginalHeight()
    {
        return originalHeight;
    }

    @Override
    public List<ArtworkFilter> getSyntheticFilters()
    {
        return syntheticFilters;
    }

    public void setOriginalHeight(int originalHeight)
    {
        this.originalHeight = originalHeight;
    }

    @Override
    public int getOriginalWidth()
    {
        return originalWidth;
    }

    public void setOriginalWidth(int originalWidth)
    {
        this.originalWidth = originalWidth;
    }

    @Override
    public String toString()
    {
        return "ArtworkImpl{" +
            "type=" + type +
            ", ratio=" + ratio +
            ", urlTemplate='" + urlTemplate + '\'' +
            ", originalWidth=" + originalWidth +
            ", originalHeight=" + originalHeight +
            '}';
    }
}
