package com.dralanor.gohttp.transformer;

import com.dralanor.gohttp.GoResponse;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.executor.ExecutorResponse;

/**
 * Turns the executor's raw response into the payload type the request asked for.
 */
public interface Transformer {
    <T> GoResponse<T> transform(ExecutorResponse response, Class<T> clazz) throws GoRequestException;
}
