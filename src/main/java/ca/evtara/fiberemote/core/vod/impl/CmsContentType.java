package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.http.UrlUtils;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.Validate;

import java.util.Iterator;

public enum CmsContentType implements KeyType
{
    UNKNOWN(""),
    PAGE_LINKS("/links/"),
    PANELS_PAGE("/pages/"),
    /**
     * The prefix embeds the preference key's text between '#' characters, ahead of the path.
     */
    VOD_ASSETS("#" + FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_ASSETS_V3.getKey() + "#/assets?"),
    VOD_SERIES("#" + FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_SERIES_V3.getKey() + "#/series?"),
    /**
     * Types with an empty prefix leave relative qualifiers unchanged.
     */
    EPG_FAVORITE_CHANNELS(""),
    PVR_LATEST_RECORDINGS(""),
    RECENTLY_WATCHED(""),
    TRENDING_PROGRAMS(""),
	CONTINUE_ENJOYING(""),
	VOD_FAVORITES(""),
	VOD_RENTALS(""),
	VOD_WATCHLIST(""),
	DYNAMIX_CONTENT_ITEMS("");

    private final String urlPrefix;

    CmsContentType(String urlPrefix)
    {
        this.urlPrefix = urlPrefix;
    }

    @Override
    public String getKey()
    {
        // The key is the constant's name, so renaming a constant changes its key.
        return name();
    }


    /**
     * Returns full web service url for the contentQualifier or short url that represent a content
     * in the Content service API.
     *
     * It is expected that this Url does not need any sort of paging.
     *
     * @param contentQualifier Short url for the content that is being accessed
     * @return the content url compute with the information given
     */
    public String getUrl(String contentQualifier)
    {
        Iterator<String> iterator = getUrlIterable(contentQualifier).iterator();
        // Takes only the first URL. The check below rejects qualifiers that produce more than one.
        String firstUrl = iterator.next();
        // CmsContentType should always not return paged url with the getUrl method
        Validate.isTrue(!iterator.hasNext(), "Should not use 'getUrl()' method when it's paged results.");
        return firstUrl;
    }

    public Iterable<String> getUrlIterable(String contentQualifier)
    {
        String queryPath = contentQualifier;
        // Only relative qualifiers get the type's prefix. Absolute URLs pass through as given.
        if (UrlUtils.isRelativeUrl(contentQualifier))
        {
            queryPath = urlPrefix + contentQualifier;
        }

        return new UrlIterable(queryPath, 10, 50);
    }
}
