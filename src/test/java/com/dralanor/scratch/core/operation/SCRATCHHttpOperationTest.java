package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.http.SCRATCHAbstractHTTPRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpRequest;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestCallback;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHUriBuilder;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SCRATCHHttpOperationTest {

    /**
     * Answers every request with the status and body it was given, and records what was sent.
     */
    private static class RecordingRequestFactory implements SCRATCHHttpRequestFactory {
        final int statusCode;
        final String body;
        final List<String> sentUrls = new ArrayList<String>();
        Map<String, String> sentHeaders;

        RecordingRequestFactory(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        @Override
        public SCRATCHHttpRequest createNewGetRequest(final String url, Map<String, Object> params, Map<String, String> headers, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
            sentHeaders = headers;
            return new SCRATCHHttpRequest() {
                @Override
                public void execute(SCRATCHHttpRequestCallback callback) {
                    sentUrls.add(url);
                    if (statusCode == 0) {
                        callback.didReceiveError(new NoConnectionError());
                    } else {
                        callback.didReceiveResponse(new Response(statusCode, body));
                    }
                }

                @Override
                public String getUrl() {
                    return url;
                }

                @Override
                public String getMethod() {
                    return "GET";
                }

                @Override
                public void cancel() {
                }
            };
        }

        @Override
        public SCRATCHHttpRequest createNewPostRequest(String url, Map<String, Object> params, Map<String, String> headers, SCRATCHHttpRequestBody body, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
            throw new AssertionError("Only GET is expected");
        }

        @Override
        public SCRATCHHttpRequest createNewPutRequest(String url, Map<String, Object> params, Map<String, String> headers, SCRATCHHttpRequestBody body, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
            throw new AssertionError("Only GET is expected");
        }

        @Override
        public SCRATCHHttpRequest createNewPatchRequest(String url, Map<String, Object> params, Map<String, String> headers, SCRATCHHttpRequestBody body, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
            throw new AssertionError("Only GET is expected");
        }

        @Override
        public SCRATCHHttpRequest createNewDeleteRequest(String url, Map<String, Object> params, Map<String, String> headers, SCRATCHHttpRequestBody body, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
            throw new AssertionError("Only GET is expected");
        }
    }

    private static class Response implements SCRATCHHttpResponse {
        private final int statusCode;
        private final String body;

        Response(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public Map<String, String> getHeaders() {
            return Collections.emptyMap();
        }

        @Override
        public SCRATCHJsonRootNode getJsonBody() {
            return new MinimalJsonRootNode(body);
        }

        @Override
        public String getBody() {
            return body;
        }

        @Override
        public ResponseSource getSource() {
            return ResponseSource.NETWORK;
        }
    }

    private static class NoConnectionError implements SCRATCHHttpError {
        @Override
        public int getHttpCode() {
            return 0;
        }

        @Override
        public String getMessage() {
            return "no connection";
        }

        @Override
        public String getBody() {
            return "";
        }

        @Override
        public SCRATCHJsonRootNode getJsonBody() {
            return new MinimalJsonRootNode(getBody());
        }
    }

    private static final SCRATCHHttpHeaderProvider HEADER_PROVIDER = new SCRATCHHttpHeaderProvider() {
        @Override
        public void fetchHeaders(String urlString, HeadersReadyCallback callback) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "token");
            headers.put("Accept", "*/*");
            callback.onHeadersReceived(headers);
        }

        @Override
        public boolean shouldResendAfterProcessHttpError(String urlString, int statusCode, String body, Map<String, String> headerFields) {
            return false;
        }
    };

    private static SCRATCHOperationResult<String> runChannelNameOperation(RecordingRequestFactory requestFactory) {
        final SCRATCHHttpRequestParameter channelPath = new SCRATCHUriBuilder().addPathSegment("channels").addPathSegment("a b").addQueryParameter("lang", "fr").asHttpGetRequestParameter();
        SCRATCHHttpOperation<String> operation = SCRATCHHttpOperation.<String>builder()
                .baseUrl("https://example.test/api")
                .networkQueue(SCRATCHSynchronousQueue.getInstance())
                .operationQueue(SCRATCHSynchronousQueue.getInstance())
                .dispatchQueue(SCRATCHSynchronousQueue.getInstance())
                .httpRequestFactory(requestFactory)
                .httpHeaderProvider(HEADER_PROVIDER)
                .httpRequestParameter(new SCRATCHAbstractHTTPRequestParameter() {
                    @Override
                    public String getRequestPath() {
                        return channelPath.getRequestPath();
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        return Collections.singletonMap("Accept", "application/json");
                    }
                })
                .httpJsonResponseMapper(new SCRATCHHttpJsonResponseMapper<String>() {
                    @Override
                    public String mapObject(SCRATCHJsonRootNode jsonRootNode) {
                        return jsonRootNode.getObject().getJsonNode("channel").getString("name");
                    }
                })
                .build();

        final List<SCRATCHOperationResult<String>> results = new ArrayList<SCRATCHOperationResult<String>>();
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<String>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<String> result) {
                results.add(result);
            }
        });
        operation.start();

        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void aSuccessfulResponseIsMappedIntoTheResult() {
        RecordingRequestFactory requestFactory = new RecordingRequestFactory(200, "{\"channel\":{\"name\":\"RDI\"}}");

        SCRATCHOperationResult<String> result = runChannelNameOperation(requestFactory);

        assertTrue(result.isSuccess());
        assertEquals("RDI", result.getSuccessValue());
        assertEquals(Collections.singletonList("https://example.test/api/channels/a%20b?lang=fr"), requestFactory.sentUrls);
        assertEquals("token", requestFactory.sentHeaders.get("Authorization"));
        assertEquals("application/json", requestFactory.sentHeaders.get("Accept"));
    }

    @Test
    public void failuresBecomeErrorResults() {
        SCRATCHOperationResult<String> serverError = runChannelNameOperation(new RecordingRequestFactory(500, "{}"));
        assertFalse(serverError.isSuccess());
        assertEquals(500, serverError.getErrors().get(0).getCode());

        SCRATCHOperationResult<String> malformedBody = runChannelNameOperation(new RecordingRequestFactory(200, "{\"channel\":"));
        assertTrue(malformedBody.hasErrors());
        assertTrue(malformedBody.getErrors().get(0) instanceof SCRATCHJsonParserError);

        SCRATCHOperationResult<String> noConnection = runChannelNameOperation(new RecordingRequestFactory(0, null));
        assertEquals(0, noConnection.getErrors().get(0).getCode());
        assertEquals("no connection", noConnection.getErrors().get(0).getMessage());
    }
}
