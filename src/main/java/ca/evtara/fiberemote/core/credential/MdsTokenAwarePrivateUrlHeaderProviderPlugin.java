/*
 * Private URL plugin chosen by URL fragments instead of the private URL prefix. It refuses to
 * fetch headers while the delegate reports an MDS backend interaction warning, and otherwise
 * fetches through the delegate like its parent.
 */
package ca.evtara.fiberemote.core.credential;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.operation.SCRATCHError;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MdsTokenAwarePrivateUrlHeaderProviderPlugin extends PrivateUrlHeaderProviderPlugin
{
    /**
     * Values are read at each call, so changes to these mutable strings apply to later URLs.
     */
    private final List<MutableString> wsPartsRequiringMdsToken;

    public MdsTokenAwarePrivateUrlHeaderProviderPlugin(MutableString privateUrl, HttpHeaderProvider privateHeaderProvider, MutableString... wsPartsRequiringMdsToken)
    {
        super(privateUrl, privateHeaderProvider);
        this.wsPartsRequiringMdsToken = Arrays.asList(wsPartsRequiringMdsToken);
    }

    @Override
    public boolean isSupported(String url)
    {
        for (MutableString wsPart : this.wsPartsRequiringMdsToken)
        {
            // Plain substring match anywhere in the URL; the first fragment found selects this
            // plugin.
            if (url.contains(wsPart.getValue()))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void fetchHeaders(String url, final SCRATCHHttpHeaderProvider.HeadersReadyCallback callback)
    {
        List<AuthenticationWarningCode> warnings = delegate.getWarnings();
        // Either of the two MDS backend interaction warnings is enough to fail; other warnings, or
        // a null or empty list, fall through to the delegate.
        if (SCRATCHCollectionUtils.isNotEmpty(warnings) && (warnings.contains(AuthenticationWarningCode.MDS_AUTH_SSO_BACKEND_INTERACTION_ERROR) || warnings.contains(AuthenticationWarningCode.MDS_AUTH_APP_SERVICES_BACKEND_INTERACTION_ERROR)))
        {
            // The callback gets a single error with code 0, and the delegate is never asked for
            // headers.
            callback.onFetchHeadersError(Collections.singletonList(new SCRATCHError(0, "No MDS token available")));
        }
        else
        {
            super.fetchHeaders(url, callback);
        }
    }

}
