/*
 * Holds a request body stream plus its content type, compression flag and length-deduction flag.
 * An instance can only be filled through the Builder. The Builder mutates one instance and build
 * returns that same instance, so setters called after build still change it, and repeated builds
 * return one shared object. String and byte bodies are wrapped in a ByteArrayInputStream, so every
 * body ends up as an InputStream.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.SCRATCHCharsets;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SCRATCHHttpRequestBody {

    private InputStream requestBody;
    private String requestContentType;
    private boolean compressBody;
    /**
     * Settable through the Builder but has no getter in this class.
     */
    private boolean deduceBodyLength;

    private SCRATCHHttpRequestBody() {

    }

    public InputStream getRequestBody() {
        return requestBody;
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public boolean isCompressBody() {
        return compressBody;
    }

    public static class Builder {

        private SCRATCHHttpRequestBody httpRequestBody;

        public Builder() {
            this.httpRequestBody = new SCRATCHHttpRequestBody();
        }

        public Builder setRequestBody(InputStream bodyInputStream) {
            this.httpRequestBody.requestBody = bodyInputStream;
            return this;
        }

        public Builder setRequestBody(String requestBody) {
            // Encodes the string as UTF-8. A null string fails here when getBytes is called on it.
            setRequestBody(requestBody.getBytes(SCRATCHCharsets.UTF_8));
            return this;
        }

        public Builder setRequestBody(byte[] bodyBytes) {
            return setRequestBody(new ByteArrayInputStream(bodyBytes));
        }

        public Builder setRequestContentType(String contentType) {
            this.httpRequestBody.requestContentType = contentType;
            return this;
        }

        public Builder setCompressBody(boolean compressBody) {
            this.httpRequestBody.compressBody = compressBody;
            return this;
        }

        public Builder setDeduceBodyLength(boolean deduceBodyLength) {
            this.httpRequestBody.deduceBodyLength = deduceBodyLength;
            return this;
        }

        /**
         * Returns the instance the Builder has been mutating, not a copy.
         */
        public SCRATCHHttpRequestBody build() {
            return httpRequestBody;
        }
    }
}
