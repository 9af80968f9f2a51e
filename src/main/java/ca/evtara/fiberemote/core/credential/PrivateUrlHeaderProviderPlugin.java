/*
 * Header plugin for URLs that start with a configured private URL; it hands every request and
 * query to a wrapped HttpHeaderProvider. Its subclasses reuse the protected delegate and either
 * replace isSupported or guard fetchHeaders.
 */
package ca.evtara.fiberemote.core.credential;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;

import java.util.List;
import java.util.Map;

public class PrivateUrlHeaderProviderPlugin implements HeaderProviderPlugin
{
    private final MutableString privateUrl;
    /**
     * Protected so subclasses can check warnings or feature availability on the same provider they
     * forward to.
     */
    protected final HttpHeaderProvider delegate;

    public PrivateUrlHeaderProviderPlugin(MutableString privateUrl, HttpHeaderProvider privateHeaderProvider)
    {
        this.delegate = privateHeaderProvider;
        this.privateUrl = privateUrl;
    }

    @Override
    public boolean isSupported(String url)
    {
        return isPrivateUrl(url);
    }

    @Override
    public void fetchHeaders(String url, SCRATCHHttpHeaderProvider.HeadersReadyCallback callback)
    {
        delegate.fetchHeaders(url, callback);
    }

    @Override
    public boolean shouldResendAfterProcessHttpError(String url, int httpErrorCode, String errorMessage, Map<String, String> headers)
    {
        return delegate.shouldResendAfterProcessHttpError(url, httpErrorCode, errorMessage, headers);
    }

    @Override
    public String getAuthenticatedUrlPart()
    {
        return delegate.getAuthenticatedUrlPart();
    }

    @Override
    public List<AuthenticationWarningCode> getWarnings()
    {
        return delegate.getWarnings();
    }

    @Override
    public boolean isFeatureAvailable(Feature feature)
    {
        return delegate.isFeatureAvailable(feature);
    }

    private boolean isPrivateUrl(String url)
    {
        // Prefix match read from the mutable string at each call, so a changed private URL applies
        // to the next request. For example, the prefix "/private" accepts "/private/epg" but not
        // "/public/private".
        return url.startsWith(privateUrl.getValue());
    }
}
