/*
 * A CMS content entry whose relative paths resolve against the base path given at construction.
 */
package ca.evtara.fiberemote.core.cms;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.http.UrlUtils;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmsContentFileImpl implements CmsContentFile {
    
    public String title;
    public String path;
    public CmsContentType contentType;
    /**
     * Starts empty rather than null, so filters can look up qualifiers without a null check.
     */
    public Map<String,String> qualifiers = new HashMap<String, String>();
    public List<Artwork> artworks;

    /**
     * Also returned as the base path for this entry's sub-items.
     */
    private final String itemsBasePath;

    public CmsContentFileImpl(String itemsBasePath) {
        this.itemsBasePath = itemsBasePath;
    }
    
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPath() {
        // Plain string concatenation with no separator added. A base ending in "/items/" and a
        // relative path "a.json" give ".../items/a.json". Absolute paths, and paths UrlUtils does
        // not treat as relative, are returned unchanged.
        return UrlUtils.isRelativeUrl(path) ? itemsBasePath + path : path;
    }
    
    @Override
    public String getSubItemsBasePath() {
        return itemsBasePath;
    }

    @Override
    public CmsContentType getContentType() {
        return contentType;
    }

    @Override
    public Map<String,String> getQualifiers() {
        return qualifiers;
    }

    public List<Artwork> getArtworks() {
        return artworks;
    }

}
