/*
 * Enumerates the kinds of CMS content and turns a content query into request URLs. Relative
 * queries get the type's URL prefix, absolute ones are used as given, and the result is paged
 * through UrlIterable. getUrl covers the single-URL case and rejects paged results, while getKey
 * uses the constant's name.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.http.UrlUtils;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;

import java.io.Serializable;
import java.util.Iterator;

import org.apache.commons.lang.Validate;

public enum CmsContentType implements KeyType, Serializable
{
    UNKNOWN("", false),
    PAGE_LINKS("/links/", false),    
    PANELS_PAGE("/pages/", false),
    /**
     * The prefix places a preference key between '#' characters ahead of the path, so the service
     * base URL is not written into the enum.
     */
    VOD_SERIES("#" + FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_SERIES.getKey() + "#/series?", false),
    VOD_ASSETS("#" + FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_ASSETS.getKey() + "#/assets?", false),
    /**
     * With an empty prefix a relative query passes through unchanged, since "" + query is the
     * query itself.
     */
    VOD_WATCHLIST("", true),
    VOD_FAVORITES("", true), 
    EPG_FAVORITE_CHANNELS("",true),
    RECENTLY_WATCHED("",true),
    PVR_LATEST_RECORDINGS("",true), 
    VOD_RENTALS("", true);

    private final String urlPrefix;
    private final boolean isTvContent;

    CmsContentType(String urlPrefix, boolean isTvContent)
    {
        this.urlPrefix = urlPrefix;
        this.isTvContent = isTvContent;
    }

    @Override
    public String getKey()
    {
        return name();
    }

    public String getUrl(String contentQuery)
    {
        Iterator<String> urlIterator = getUrlIterable(contentQuery).iterator();
        // next() on an empty iterator throws NoSuchElementException, and Validate.isTrue below
        // throws IllegalArgumentException if a second URL follows.
        String url = urlIterator.next();

        // Only a single, non-paged url is expected here
        Validate.isTrue(!urlIterator.hasNext(), "Should not use 'getUrl()' method when it'S paged results.");
        
        return url;
    }

    public Iterable<String> getUrlIterable(String contentQuery)
    {
        // Example for PANELS_PAGE: a query that UrlUtils treats as relative, such as "home",
        // becomes "/pages/home", while one it treats as absolute is kept as is and the prefix is
        // ignored.
        String fullQuery = UrlUtils.isRelativeUrl(contentQuery) ? urlPrefix + contentQuery : contentQuery;
        UrlIterable urlIterable= new UrlIterable(fullQuery, 10, 50);
        return urlIterable;
    }
}
