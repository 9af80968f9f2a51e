package com.dralanor.gohttp.executor;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;

/**
 * Sends a request and returns the raw response. An error status is thrown as
 * GoRequestServerException, a failure to send or read as GoRequestException.
 */
public interface GoRequestExecutor {
    ExecutorResponse execute(GoRequest request) throws GoRequestException, InterruptedException, GoRequestServerException;
}
