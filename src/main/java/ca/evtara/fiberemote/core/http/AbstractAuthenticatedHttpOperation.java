/*
 * Adds an authentication-aware retry rule to HTTP operations. After an HTTP error, the request is
 * resent only when the header provider asks for it and the error is a 401 that this operation
 * instance has seen no more than three times.
 */
package ca.evtara.fiberemote.core.http;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.net.HttpURLConnection;
import java.util.Map;

public abstract class AbstractAuthenticatedHttpOperation<T extends OperationResult> extends AbstractHttpOperation<T>
{
    protected final HttpHeaderProvider authenticationProvider;

    /**
     * Counts 401 responses across every resend of this instance and is never reset, so the limit
     * covers the operation's whole lifetime.
     */
    private int error401Count;

    public AbstractAuthenticatedHttpOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
            SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider headerProvider, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);
        authenticationProvider = headerProvider;
        this.error401Count = 0;
    }

    @Override
    protected boolean shouldResendRequestOnHttpError(String url, SCRATCHHttpError error, Map<String, String> headers)
    {
        // The provider sees every error first. Because of the short-circuit &&, the 401 counter
        // only advances when the provider asks to resend.
        boolean shouldResendForError = authenticationProvider.shouldResendAfterProcessHttpError(url, error.getHttpCode(), error.getBody(), headers);
        return shouldResendForError && shouldResend(error);

    }

    /**
     * Non-401 errors always give false. For a 401, the first three occurrences raise the count to
     * 1, 2 and 3 and return true; the fourth raises it to 4 and returns false.
     */
    private boolean shouldResend(SCRATCHHttpError error)
    {
        boolean shouldResend = false;
        if (error.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
        {
            error401Count++;
            if (error401Count <= 3)
            {
                shouldResend = true;
            }
            else
            {
                shouldResend = false;
            }
        }
        return shouldResend;
    }
}
