package com.dralanor.gohttp.executor;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Sends requests through one shared OkHttp client (and its cache, when one is given). The response
 * body is read completely, so the connection is released before the response is handed on.
 * Status 400 and up is thrown as GoRequestServerException with the error body.
 */
public class OkHttpGoRequestExecutor implements GoRequestExecutor {
    /**
     * The header through which callers learn whether a response came from the cache or the
     * network: "CACHE 200", "CONDITIONAL_CACHE 304", "NETWORK 200".
     */
    private static final String RESPONSE_SOURCE_HEADER = "OkHttp-Response-Source";

    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    private final OkHttpClient client;

    public OkHttpGoRequestExecutor() {
        this(null);
    }

    public OkHttpGoRequestExecutor(Cache cache) {
        client = new OkHttpClient();
        if (cache != null) {
            client.setCache(cache);
        }
    }

    @Override
    public ExecutorResponse execute(GoRequest request) throws GoRequestException, InterruptedException, GoRequestServerException {
        Request okRequest;
        try {
            okRequest = createRequest(request);
        } catch (IllegalArgumentException e) {
            // okhttp refuses a malformed url here
            request.getLogStrategy().logException(request, e);
            throw new GoRequestException("Invalid request: " + e.getMessage(), e);
        } catch (IOException e) {
            request.getLogStrategy().logException(request, e);
            throw new GoRequestException("Could not read the request body: " + e.getMessage(), e);
        }

        Response response;
        byte[] body;
        try {
            response = clientFor(request).newCall(okRequest).execute();
            body = response.body().bytes();
        } catch (IOException e) {
            if (Thread.interrupted() || (e instanceof InterruptedIOException && !(e instanceof SocketTimeoutException))) {
                InterruptedException interruptedException = new InterruptedException("Request interrupted: " + request.getEncodedUrl());
                interruptedException.initCause(e);
                throw interruptedException;
            }
            request.getLogStrategy().logCommunicationError(request, e);
            throw new GoRequestException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }

        Map<String, List<String>> headerFields = headerFields(response);

        if (response.code() >= 400) {
            request.getLogStrategy().logErrorResponseReceived(request, response.code(), response.message(), headerFields, body);
            throw new GoRequestServerException(response.code(), response.message(), body.length == 0 ? null : body);
        }

        return new ExecutorResponse(response.code(), response.message(), headerFields, new ByteArrayInputStream(body));
    }

    /**
     * The timeout (milliseconds) is per request, so a request with one gets a copy of the client
     * that shares its connection pool and cache.
     */
    private OkHttpClient clientFor(GoRequest request) {
        if (request.getTimeout() <= 0) {
            return client;
        }
        OkHttpClient timedClient = client.clone();
        timedClient.setConnectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
        timedClient.setReadTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
        timedClient.setWriteTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
        return timedClient;
    }

    private Request createRequest(GoRequest request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.getEncodedUrl());

        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }

        if (request.getCachePolicy() == GoRequest.CachePolicy.RELOAD_IGNORING_CACHE_DATA) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }

        switch (request.getMethod()) {
            case GET:
                builder.get();
                break;
            case HEAD:
                builder.head();
                break;
            default:
                GoRequest.Compression compression = request.getBodyCompression();
                if (compression != null && compression.getHeaderValue() != null) {
                    builder.header("Content-Encoding", compression.getHeaderValue());
                }
                builder.method(request.getMethod().name(), createBody(request));
                break;
        }

        return builder.build();
    }

    /**
     * A body stream is the body. It is sent as it is read (chunked), unless its length must be
     * deduced or it must be compressed, in which case it is read first. Without a stream, the raw
     * body or the form-encoded body params are sent.
     */
    private RequestBody createBody(GoRequest request) throws IOException {
        MediaType contentType = request.getBodyContentType() == null ? null : MediaType.parse(request.getBodyContentType());
        GoRequest.Compression compression = request.getBodyCompression() == null ? GoRequest.Compression.NONE : request.getBodyCompression();
        byte[] bytes;

        if (request.getBodyInputStream() != null) {
            if (compression == GoRequest.Compression.NONE && !request.canDeduceBodyLength()) {
                return new StreamRequestBody(contentType, request.getBodyInputStream());
            }
            bytes = readAll(request.getBodyInputStream());
        } else {
            bytes = request.getEncodedBody();
            if (contentType == null && request.getBody() == null && bytes.length > 0) {
                contentType = MediaType.parse(FORM_CONTENT_TYPE);
            }
        }

        return RequestBody.create(contentType, compress(bytes, compression));
    }

    private static byte[] compress(byte[] bytes, GoRequest.Compression compression) throws IOException {
        if (compression == GoRequest.Compression.NONE) {
            return bytes;
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        OutputStream out = compression == GoRequest.Compression.GZIP ? new GZIPOutputStream(compressed) : new DeflaterOutputStream(compressed);
        out.write(bytes);
        out.close();
        return compressed.toByteArray();
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            inputStream.close();
        }
    }

    private static Map<String, List<String>> headerFields(Response response) {
        Map<String, List<String>> headerFields = new LinkedHashMap<>(response.headers().toMultimap());
        headerFields.put(RESPONSE_SOURCE_HEADER, Collections.singletonList(responseSource(response)));
        return headerFields;
    }

    private static String responseSource(Response response) {
        if (response.networkResponse() == null) {
            return response.cacheResponse() == null ? "NONE" : "CACHE " + response.code();
        }
        if (response.cacheResponse() == null) {
            return "NETWORK " + response.code();
        }
        return "CONDITIONAL_CACHE " + response.networkResponse().code();
    }

    private static class StreamRequestBody extends RequestBody {
        private final MediaType contentType;
        private final InputStream inputStream;

        StreamRequestBody(MediaType contentType, InputStream inputStream) {
            this.contentType = contentType;
            this.inputStream = inputStream;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return -1;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = Okio.source(inputStream);
            try {
                sink.writeAll(source);
            } finally {
                source.close();
            }
        }
    }
}
