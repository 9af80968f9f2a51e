package com.dralanor.gohttp.internal;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.exception.GoRequestException;

/**
 * Checks that a request holds what execute needs before anything is sent.
 */
public class GoRequestValidator {
    public static void validate(GoRequest request) throws GoRequestException {
        if (request.getUrl() == null || request.getUrl().length() == 0) {
            throw new GoRequestException("GoRequest has no url");
        }
        if (request.getMethod() == null) {
            throw new GoRequestException("GoRequest has no method: " + request.getUrl());
        }
        if (request.getTransformer() == null) {
            throw new GoRequestException("GoRequest has no transformer: " + request.getUrl());
        }
        if (request.getLogStrategy() == null) {
            throw new GoRequestException("GoRequest has no log strategy: " + request.getUrl());
        }
    }
}
