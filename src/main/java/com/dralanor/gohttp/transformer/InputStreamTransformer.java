package com.dralanor.gohttp.transformer;

import com.dralanor.gohttp.GoResponse;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.executor.ExecutorResponse;

import java.io.InputStream;

/**
 * Hands the response body on as an InputStream, unread.
 */
public class InputStreamTransformer implements Transformer {
    @Override
    public <T> GoResponse<T> transform(ExecutorResponse response, Class<T> clazz) throws GoRequestException {
        if (clazz != null && !clazz.isAssignableFrom(InputStream.class)) {
            throw new GoRequestException("InputStreamTransformer cannot produce " + clazz.getName());
        }
        //noinspection unchecked
        return new GoResponse<T>((T) response.getInputStream());
    }
}
