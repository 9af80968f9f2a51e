/*
 * Describes one HTTP call (URL, query and form parameters, headers, method, body, compression,
 * strategies) and runs it through execute. Requests are made by Builder.create, which fills in a
 * DummyLogStrategy and an OkHttpGoRequestExecutor when none are given. execute validates, lets the
 * auth strategy add its data, logs, hands the request to the executor and turns the raw response
 * into a typed GoResponse with the transformer. cancel may be called from another thread and makes
 * execute return null.
 */
package com.dralanor.gohttp;

import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;
import com.dralanor.gohttp.executor.ExecutorResponse;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.gohttp.executor.OkHttpGoRequestExecutor;
import com.dralanor.gohttp.internal.GoRequestValidator;
import com.dralanor.gohttp.log.DummyLogStrategy;
import com.dralanor.gohttp.transformer.Transformer;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class GoRequest {
    private String url;
    /**
     * Target type passed to the transformer in execute to build the typed response.
     */
    private Class clazz;
    private Map<String, String> queryParams;
    private Map<String, String> bodyParams;
    private Map<String, String> headers;
    private Method method;
    private byte[] body;
    private InputStream bodyInputStream;
    private String bodyContentType;
    /**
     * Starts as NONE here and in Builder, so a built request has a compression unless one is later
     * set to null.
     */
    private Compression bodyCompression = Compression.NONE;
    private String defaultResponseCharset;
    private LogStrategy logStrategy;
    private AuthStrategy authStrategy;
    private Transformer transformer;
    private GoRequestExecutor goRequestExecutor;
    private long timeout;
    private CachePolicy cachePolicy;
    /**
     * Volatile because cancel may run on a thread other than the one in execute, and that write
     * must be seen by the checks after the executor and transformer return.
     */
    private volatile boolean isCancelled = false;
    private boolean deduceBodyLength = false;

    private GoRequest() {
    }

    /**
     * Returns null, not a response, when cancel happened before the executor or transformer
     * finished, so callers must test for null; the log strategy, executor and transformer are used
     * without null checks.
     */
    @SuppressWarnings("unchecked")
    public <T> GoResponse<T> execute() throws GoRequestException, InterruptedException, GoRequestServerException {
        // Runs before the auth strategy gets the request, so whatever the strategy adds is not
        // covered by this check.
        GoRequestValidator.validate(this);
        
        if (authStrategy != null) {
            authStrategy.addAuthData(this);
        }

        logStrategy.logBeforeSendingRequest(this);
        // The cancel flag is read here only after the executor call returns.
        ExecutorResponse rawResponse = goRequestExecutor.execute(this);

        GoResponse<T> response = null;

        // Skips logging and transforming when the request was cancelled during the executor call.
        if (!isCancelled()) {
            logStrategy.logSuccessResponseReceived(this, rawResponse.getStatusCode(), rawResponse.getResponseMessage(), rawResponse.getHeaderFields());
            response = transformer.transform(rawResponse, clazz);

            // Checked again because cancel may come while the transformer runs; the finished
            // response is then thrown away.
            if (!isCancelled()) {
                response.setHeaderFields(rawResponse.getHeaderFields());
                response.setStatusCode(rawResponse.getStatusCode());
            } else {
                response = null;
            }
        }

        return response;
    }

    public void cancel() {
        isCancelled = true;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Appends encoded query parameters after a '?', so url /search with {q=a b} gives
     * /search?q=a+b; with null or empty parameters the URL comes back unchanged.
     */
    public String getEncodedUrl() {
        StringBuilder urlStringBuilder = new StringBuilder(getUrl());

        if (getQueryParams() != null && !getQueryParams().isEmpty()) {
            urlStringBuilder.append("?");
            urlStringBuilder.append(encodeParams(getQueryParams()));
        }

        return urlStringBuilder.toString();
    }

    /**
     * Raw body bytes win over body parameters, and with neither an empty array comes back; the
     * input stream is not consulted, and the stored array is returned itself rather than a copy.
     */
    public byte[] getEncodedBody() throws UnsupportedEncodingException {
        byte[] body = new byte[0];

        if (getBody() != null) {
            body = getBody();
        } else if (getBodyParams() != null && !getBodyParams().isEmpty()) {
            // Form parameters become the UTF-8 bytes of the same key=value&... text built for
            // query strings.
            body = encodeParams(getBodyParams()).getBytes("UTF-8");
        }

        return body;
    }

    /**
     * Joins URL-encoded pairs with '&' in the map's iteration order; a null map gives an empty
     * string.
     */
    private String encodeParams(Map<String, String> params) {
        String paramsString = "";

        if (params != null) {
            StringBuilder stringBuilder = new StringBuilder();

            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // URLEncoder turns spaces into '+' and reserved characters into %XX escapes,
                    // and throws on a null key or value.
                    stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
                }
            } catch (UnsupportedEncodingException uee) {
                throw new RuntimeException("Encoding not supported: UTF-8", uee);
            }

            paramsString = stringBuilder.toString();

            // Trims the trailing '&' the loop leaves, so a=1&b=2& becomes a=1&b=2; an empty map
            // leaves an empty string untouched.
            if (paramsString.length() > 0 && paramsString.charAt(paramsString.length() - 1) == '&') {
                paramsString = paramsString.substring(0, paramsString.length() - 1);
            }
        }

        return paramsString;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setClass(Class clazz) {
        this.clazz = clazz;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public void setBodyParams(Map<String, String> bodyParams) {
        this.bodyParams = bodyParams;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setBodyInputStream(InputStream bodyInputStream) {
        this.bodyInputStream = bodyInputStream;
    }

    public void setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
    }

    public void setBodyCompression(Compression compression) {
        this.bodyCompression = compression;
    }

    public void setDefaultResponseCharset(String defaultResponseCharset) {
        this.defaultResponseCharset = defaultResponseCharset;
    }

    public void setLogStrategy(LogStrategy logStrategy) {
        this.logStrategy = logStrategy;
    }

    public void setAuthStrategy(AuthStrategy authStrategy) {
        this.authStrategy = authStrategy;
    }

    public void setTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    public void setRequestExecutor(GoRequestExecutor requestExecutor) {
        this.goRequestExecutor = requestExecutor;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setDeduceBodyLength(boolean deduceBodyLength) {
        this.deduceBodyLength = deduceBodyLength;
    }

    public String getUrl() {
        return url;
    }

    public Class getClazz() {
        return clazz;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Method getMethod() {
        return method;
    }

    public byte[] getBody() {
        return body;
    }

    public InputStream getBodyInputStream() {
        return bodyInputStream;
    }

    public String getBodyContentType() {
        return bodyContentType;
    }

    public Compression getBodyCompression() {
        return bodyCompression;
    }

    public LogStrategy getLogStrategy() {
        return logStrategy;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public long getTimeout() {
        return timeout;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /**
     * True only when a body stream is set and the deduce flag is on; a byte-array body alone keeps
     * it false.
     */
    public boolean canDeduceBodyLength() {
        return getBodyInputStream() != null && deduceBodyLength;
    }

    /**
     * Creates the map on first use; when a map came through setHeaders, the header goes into that
     * same map object, which must then accept put.
     */
    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }

        headers.put(key, value);
    }

    @Override
    public String toString() {
        // Calls getEncodedUrl, so it needs a non-null url, and decodes the body with the platform
        // default charset.
        return "GoRequest{" +
                "encodedUrl='" + getEncodedUrl() + '\'' +
                ", url='" + url + '\'' +
                ", clazz=" + clazz +
                ", queryParams=" + queryParams +
                ", bodyParams=" + bodyParams +
                ", headers=" + headers +
                ", method=" + method +
                ", body=" + (body == null ? "" : new String(body)) +
                ", bodyInputStream=" + bodyInputStream +
                ", bodyContentType='" + bodyContentType + '\'' +
                ", defaultResponseCharset='" + defaultResponseCharset + '\'' +
                ", logStrategy=" + logStrategy +
                ", authStrategy=" + authStrategy +
                ", transformer=" + transformer +
                ", goRequestExecutor=" + goRequestExecutor +
                ", timeout=" + timeout +
                ", deduceBodyLength=" + deduceBodyLength +
                '}';
    }

    /**
     * Content-coding for the request body; NONE carries a null header value, so readers of
     * getHeaderValue must handle null.
     */
    public enum Compression {
        NONE(null),
        GZIP("gzip"),
        DEFLATE("deflate");

        private String headerValue;

        Compression(String headerValue) {
            this.headerValue = headerValue;
        }

        public String getHeaderValue() {
            return headerValue;
        }
    }

    public enum Method {
        GET,
        POST,
        DELETE,
        PUT,
        HEAD
    }

    public enum CachePolicy {
        USE_PROTOCOL_CACHE_POLICY,
        RELOAD_IGNORING_CACHE_DATA
    }

    /**
     * Collects settings and makes a GoRequest on each create call; method defaults to GET and body
     * compression to NONE.
     */
    public static class Builder {
        private String url;
        private Class clazz;
        private Map<String, String> queryParams;
        private Map<String, String> bodyParams;
        private Map<String, String> headers;
        private Method method = Method.GET;
        private byte[] body;
        private InputStream bodyInputStream;
        private String bodyContentType;
        private Compression bodyCompression = Compression.NONE;
        private String defaultResponseCharset;
        private LogStrategy logStrategy;
        private AuthStrategy authStrategy;
        private Transformer transformer;
        private GoRequestExecutor requestExecutor;
        private long timeout;
        private boolean deduceBodyLength;
        private CachePolicy cachePolicy;

        /**
         * Each call builds a new request that shares the builder's maps, stream and strategy
         * objects by reference; a null log strategy becomes a new DummyLogStrategy and a null
         * executor a new OkHttpGoRequestExecutor, so execute can call both.
         */
        public GoRequest create() {
            GoRequest goRequest = new GoRequest();
            goRequest.setUrl(url);
            goRequest.setClass(clazz);
            goRequest.setQueryParams(queryParams);
            goRequest.setBodyParams(bodyParams);
            goRequest.setHeaders(headers);
            goRequest.setMethod(method);
            goRequest.setBody(body);
            goRequest.setBodyInputStream(bodyInputStream);
            goRequest.setBodyContentType(bodyContentType);
            goRequest.setBodyCompression(bodyCompression);
            goRequest.setDefaultResponseCharset(defaultResponseCharset);
            goRequest.setLogStrategy(logStrategy == null ? new DummyLogStrategy() : logStrategy);
            goRequest.setAuthStrategy(authStrategy);
            goRequest.setTransformer(transformer);
            goRequest.setRequestExecutor(requestExecutor == null ? new OkHttpGoRequestExecutor() : requestExecutor);
            goRequest.setTimeout(timeout);
            goRequest.setDeduceBodyLength(deduceBodyLength);
            goRequest.setCachePolicy(cachePolicy);
            return goRequest;
        }

        public Builder setClass(Class clazz) {
            this.clazz = clazz;
            return this;
        }

        /**
         * Kept by reference, so later changes by the caller, or addHeader on a built request,
         * appear in both.
         */
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setBodyInputStream(InputStream bodyInputStream) {
            this.bodyInputStream = bodyInputStream;
            return this;
        }

        public Builder setBodyContentType(String bodyContentType) {
            this.bodyContentType = bodyContentType;
            return this;
        }

        public Builder setLogStrategy(LogStrategy logStrategy) {
            this.logStrategy = logStrategy;
            return this;
        }

        public Builder setTransformer(Transformer transformer) {
            this.transformer = transformer;
            return this;
        }

        public Builder setRequestExecutor(GoRequestExecutor requestExecutor) {
            this.requestExecutor = requestExecutor;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }
    }
}
