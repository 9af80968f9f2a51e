/*
 * Holds one CMS index entry whose public fields are filled in from outside, plus a base path fixed
 * at construction. getPath resolves the entry's path against that base, and getSubItemsBasePath
 * hands the same base back for resolving nested entries.
 */
package ca.evtara.fiberemote.core.cms.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.http.UrlUtils;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmsContentFileImpl implements CmsContentFile
{
    public String path;
    public CmsContentType contentType;
    /**
     * Starts as an empty map, so getQualifiers and the filters that read it get an empty map
     * rather than null when no qualifiers were set.
     */
    public Map<String, String> qualifiers = new HashMap<String, String>();
    public String title;
    public List<Artwork> artworks;
    private final String itemsBasePath;

    public CmsContentFileImpl(String itemsBasePath)
    {
        this.itemsBasePath = itemsBasePath;
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    @Override
    public String getPath()
    {
        // Relative paths are joined to the base by plain concatenation with no separator added,
        // e.g. base "/content/" and path "pages/home.json" give "/content/pages/home.json"; other
        // paths come back as stored.
        if (UrlUtils.isRelativeUrl(path))
        {
            return itemsBasePath + path;
        }
        return path;
    }

    @Override
    public String getSubItemsBasePath()
    {
        return itemsBasePath;
    }

    @Override
    public CmsContentType getContentType()
    {
        return contentType;
    }

    @Override
    public Map<String, String> getQualifiers()
    {
        return qualifiers;
    }

    @Override
    public String toString()
    {
        return "CmsContentFileImpl{" + "path='" + path + '\'' + ", contentType=" + contentType + ", qualifiers=" + qualifiers + ", title='" + title + '\'' + ", artworks=" + artworks + ", itemsBasePath='" + itemsBasePath + '\'' + '}';
    }
}
