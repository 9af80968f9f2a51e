/*
 * Plugin that answers synchronously with fixed headers built from an API key, an optional device
 * id and an optional version. It never asks for a retry, reports no warnings, and says every
 * feature is available. Without a supported path it accepts any URL, so it can serve as the
 * fallback that NScreenHttpHeaderProvider requires.
 */
package ca.evtara.fiberemote.core.credential;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MutableBoolean;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicApiHeaderProviderPlugin implements HeaderProviderPlugin
{
    private final String apiKey;
    private final String version;
    private final String supportedPath;
    private final String UDID;
    private final MutableBoolean shouldIncludeVersionInHttpHeaders;

    public PublicApiHeaderProviderPlugin(final String apiKey, String version, MutableBoolean shouldIncludeVersionInHttpHeaders)
    {
        // Leaves the supported path and device id null, making this a catch-all plugin that sends
        // no device id header.
        this(apiKey, null, null, version, shouldIncludeVersionInHttpHeaders);
    }

    public PublicApiHeaderProviderPlugin(final String apiKey, String supportedPath, String UDID, String version, MutableBoolean shouldIncludeVersionInHttpHeaders)
    {
        this.apiKey = apiKey;
        this.supportedPath = supportedPath;
        this.UDID = UDID;
        this.version = version;
        this.shouldIncludeVersionInHttpHeaders = shouldIncludeVersionInHttpHeaders;
    }

    @Override
    public boolean isSupported(String url)
    {
        // Substring match, e.g. a supported path "/public/" accepts any URL containing it.
        return supportedPath == null || url.contains(supportedPath);
    }

    @Override
    public void fetchHeaders(String url, SCRATCHHttpHeaderProvider.HeadersReadyCallback callback)
    {
        callback.onHeadersReceived(createPublicHeaders());
    }

    @Override
    public boolean shouldResendAfterProcessHttpError(String url, int httpErrorCode, String errorMessage, Map<String, String> headers)
    {
        return false;
    }

    @Override
    public String getAuthenticatedUrlPart()
    {
        // A path-scoped plugin reports null, which callers that skip blank results pass over; a
        // catch-all one throws instead.
        if (supportedPath != null)
        {
            return null;
        }
        else
        {
            throw new RuntimeException("There is no AuthenticatedUrlPart for " + getClass().getCanonicalName());
        }
    }

    @Override
    public List<AuthenticationWarningCode> getWarnings()
    {
        return Collections.emptyList();
    }

    @Override
    public boolean isFeatureAvailable(Feature feature)
    {
        return true;
    }

    private Map<String, String> createPublicHeaders()
    {
        // A new map is built on every call, so each callback receives its own copy.
        Map<String, String> publicHeaders = new HashMap<String, String>();
        publicHeaders.put("X-BellCompanion-API-Key", apiKey);
        if (StringUtils.isNotBlank(UDID))
        {
            publicHeaders.put("X-BellCompanion-UDID", UDID);
        }
        // The flag is read on every fetch, so toggling it changes the headers of later requests.
        if (shouldIncludeVersionInHttpHeaders.getValue() && StringUtils.isNotBlank(version))
        {
            publicHeaders.put("X-BellCompanion-Version", version);
        }
        publicHeaders.put("Accept", "application/json");
        return publicHeaders;
    }
}
