/*
 * Routes header requests among an ordered list of plugins. Fetching headers and retry decisions go
 * to the first plugin whose isSupported accepts the URL, so specific plugins must come before a
 * catch-all. The summary queries walk the same order and take the first usable answer.
 * Construction fails with a RuntimeException unless some plugin accepts the empty string.
 */
package ca.evtara.fiberemote.core.credential;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;

import com.dralanor.scratch.core.Validate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NScreenHttpHeaderProvider implements HttpHeaderProvider
{
    private final List<HeaderProviderPlugin> headerProviderPlugins;

    public NScreenHttpHeaderProvider(HeaderProviderPlugin... headerProviderPlugins)
    {
        this.headerProviderPlugins = Arrays.asList(headerProviderPlugins);
        // findPluginForUrl throws rather than returning null, so the failure comes from there when
        // no plugin accepts ""; a PublicApiHeaderProviderPlugin built without a supported path
        // accepts any URL.
        Validate.notNull(findPluginForUrl(""), "No plugins found for any URL fallback ");
    }

    @Override
    public void fetchHeaders(String url, HeadersReadyCallback callback)
    {
        findPluginForUrl(url).fetchHeaders(url, callback);
    }

    @Override
    public boolean shouldResendAfterProcessHttpError(String url, int httpErrorCode, String errorMessage, Map<String, String> headers)
    {
        return findPluginForUrl(url).shouldResendAfterProcessHttpError(url, httpErrorCode, errorMessage, headers);
    }

    @Override
    public String getAuthenticatedUrlPart()
    {
        for (HeaderProviderPlugin headerProviderPlugin : headerProviderPlugins)
        {
            // Blank or null results are skipped. A PublicApiHeaderProviderPlugin with no supported
            // path throws here, so it is reached only when no earlier plugin gave a non-blank
            // part.
            String plugnResult = headerProviderPlugin.getAuthenticatedUrlPart();
            if (!StringUtils.isBlank(plugnResult))
            {
                return plugnResult;
            }
        }
        return "";
    }

    @Override
    public List<AuthenticationWarningCode> getWarnings()
    {
        for (HeaderProviderPlugin headerProviderPlugin : headerProviderPlugins)
        {
            List<AuthenticationWarningCode> plugnResult = headerProviderPlugin.getWarnings();
            // Only null is skipped, so an empty list from a plugin, as
            // PublicApiHeaderProviderPlugin returns, ends the search.
            if (plugnResult != null)
            {
                return plugnResult;
            }
        }
        return Collections.emptyList();
    }

    @Override
    public boolean isFeatureAvailable(Feature feature)
    {
        for (HeaderProviderPlugin headerProviderPlugin : headerProviderPlugins)
        {
            // Returns on the first iteration, so only the first plugin in the list is asked.
            return headerProviderPlugin.isFeatureAvailable(feature);
        }
        return false;
    }

    private HeaderProviderPlugin findPluginForUrl(String url)
    {
        for (HeaderProviderPlugin plugin : headerProviderPlugins)
        {
            if (plugin.isSupported(url))
            {
                return plugin;
            }
        }
        // Unchecked, so fetchHeaders and shouldResendAfterProcessHttpError throw to their caller
        // instead of reporting through the callback.
        throw new RuntimeException("No HeaderProviderPlugin found for url: " + url);
    }


}
