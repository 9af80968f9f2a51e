/*
 * Extends the library's header provider with the queries this app needs: the authenticated URL
 * part, authentication warnings, and whether a feature is available.
 */
package ca.evtara.fiberemote.core.credential;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;

import java.util.List;

public interface HttpHeaderProvider extends SCRATCHHttpHeaderProvider
{
    String getAuthenticatedUrlPart();
    List<AuthenticationWarningCode> getWarnings();
    boolean isFeatureAvailable(Feature feature);
}
