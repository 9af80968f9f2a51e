package com.dralanor.gohttp.log;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;

import java.util.List;
import java.util.Map;

/**
 * The strategy a request gets when none is given: it logs nothing.
 */
public class DummyLogStrategy implements LogStrategy {
    @Override
    public void logBeforeSendingRequest(GoRequest request) {
    }

    @Override
    public void logSuccessResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields) {
    }

    @Override
    public void logErrorResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields, byte[] responseBody) {
    }

    @Override
    public void logCommunicationError(GoRequest request, Exception exception) {
    }

    @Override
    public void logException(GoRequest request, Exception exception) {
    }
}
