/*
 * Private URL plugin selected only for URLs that contain the base path and one of the listed
 * fragments. It fails the header fetch when the delegate reports the given feature unavailable,
 * and otherwise forwards to the delegate.
 */
package ca.evtara.fiberemote.core.credential;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MutableString;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.operation.SCRATCHError;

import java.util.Collections;

/**
 * Fails HttpRequest if certain feature is not available on device
 */
public class UnavailableFeatureAwarePrivateUrlHeaderProviderPlugin extends PrivateUrlHeaderProviderPlugin
{
    private final Feature feature;
    private final MutableString basePath;
    private String[] wsPartsRequiringFeature;

    public UnavailableFeatureAwarePrivateUrlHeaderProviderPlugin(MutableString privateUrl, HttpHeaderProvider privateHeaderProvider, Feature feature, MutableString basePath, String... wsPartsRequiringFeature)
    {
        super(privateUrl, privateHeaderProvider);
        this.feature = feature;
        this.basePath = basePath;
        this.wsPartsRequiringFeature = wsPartsRequiringFeature;
    }

    @Override
    public boolean isSupported(String url)
    {
        // Both conditions must hold, so a URL that has the base path but none of the fragments is
        // left to later plugins.
        if (url.contains(basePath.getValue()))
        {
            for (String wsPart : this.wsPartsRequiringFeature)
            {
                if (url.contains(wsPart))
                {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void fetchHeaders(String url, SCRATCHHttpHeaderProvider.HeadersReadyCallback callback)
    {
        // Feature availability is asked per request, so the outcome can change between calls.
        if (!delegate.isFeatureAvailable(feature))
        {
            // Reports error code 0 through the callback, and the delegate's fetchHeaders is not
            // called.
            callback.onFetchHeadersError(Collections.singletonList(new SCRATCHError(0, "Feature " + feature + "not currently available")));
        }
        else
        {
            super.fetchHeaders(url, callback);
        }
    }

}
