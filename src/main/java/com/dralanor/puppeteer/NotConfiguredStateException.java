/*
 * Unchecked error thrown when a state was never passed to configureState.
 */
package com.dralanor.puppeteer;

public class NotConfiguredStateException extends RuntimeException {
    public NotConfiguredStateException(String detailMessage) {
        super(detailMessage);
    }
}
