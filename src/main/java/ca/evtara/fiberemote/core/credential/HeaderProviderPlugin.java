package ca.evtara.fiberemote.core.credential;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;

import java.util.List;
import java.util.Map;

public interface HeaderProviderPlugin
{
    /**
     * Return true if this plugin can add header for this URL
     */
    boolean isSupported(String url);

    /**
     * The outcome is delivered through the callback, either as headers or as an error list, not as
     * a return value.
     */
    void fetchHeaders(String url, SCRATCHHttpHeaderProvider.HeadersReadyCallback callback);

    /**
     * Return true if this plugin suggests retrying the request.
     */
    boolean shouldResendAfterProcessHttpError(String url, int httpErrorCode, String errorMessage, Map<String, String> headers);

    /**
     * Blank or null means this plugin offers no part. NScreenHttpHeaderProvider then moves on to
     * the next plugin.
     */
    String getAuthenticatedUrlPart();

    List<AuthenticationWarningCode> getWarnings();

    boolean isFeatureAvailable(Feature feature);
}
