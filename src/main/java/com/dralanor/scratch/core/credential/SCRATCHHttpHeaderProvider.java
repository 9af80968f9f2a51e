package com.dralanor.scratch.core.credential;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;
import java.util.Map;

/**
 * Supplies headers for HTTP operations and decides whether a failed operation is sent again.
 */
public interface SCRATCHHttpHeaderProvider {
    /**
     * Fetches the headers for an HTTP operation.
     *
     * @param urlString url that will receive those headers
     * @param callback  a callback to receive headers or the errors that occurred while fetching them
     */
    void fetchHeaders(String urlString, HeadersReadyCallback callback);

    /**
     * Receives the outcome of fetchHeaders: either the headers or the errors that prevented
     * fetching them.
     */
    interface HeadersReadyCallback {
        void onHeadersReceived(Map<String, String> headers);

        /**
         * @param operationErrors the errors that occurred while fetching headers
         */
        void onFetchHeadersError(List<SCRATCHOperationError> operationErrors);
    }

    /**
     * Allows to process an HTTP error status code, body and headers
     * and to decide whether the HTTP operation should be re-sent.
     *
     * @param urlString    url that received those headers
     * @param statusCode   HTTP error status code
     * @param body         the HTTP body
     * @param headerFields the HTTP header fields
     * @return Return true if this operation should be resent
     */
    boolean shouldResendAfterProcessHttpError(String urlString, int statusCode, String body, Map<String, String> headerFields);
}
