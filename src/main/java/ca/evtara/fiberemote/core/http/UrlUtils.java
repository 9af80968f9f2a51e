/*
 * Sorts URLs into absolute and relative by prefix, which decides whether a base URL is prepended.
 */
package ca.evtara.fiberemote.core.http;

import com.dralanor.scratch.core.Validate;

public class UrlUtils
{
    private UrlUtils()
    {
    }
    
    public static boolean isAbsoluteUrl(String url)
    {
        Validate.notNull(url);
        // A URL starting with "#" also counts as absolute and is left unprefixed; a null URL fails
        // validation.
        return hasProtocol(url) || url.startsWith("#");
    }

    public static boolean isRelativeUrl(String url)
    {
        return !isAbsoluteUrl(url);
    }
    
    private static boolean hasProtocol(String url)
    {
        return url.startsWith("http://") || url.startsWith("https://");
    }

}
