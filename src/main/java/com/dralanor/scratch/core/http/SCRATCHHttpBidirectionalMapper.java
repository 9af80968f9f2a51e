/*
 * Response mapper subtype that declares nothing beyond SCRATCHHttpResponseMapper.
 */
package com.dralanor.scratch.core.http;

public interface SCRATCHHttpBidirectionalMapper<T> extends SCRATCHHttpResponseMapper<T> {}
