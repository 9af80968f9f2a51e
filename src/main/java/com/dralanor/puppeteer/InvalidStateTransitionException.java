/*
 * Unchecked error thrown when a transition targets the state already current.
 */
package com.dralanor.puppeteer;

public class InvalidStateTransitionException extends RuntimeException {
    public InvalidStateTransitionException(String detailMessage) {
        super(detailMessage);
    }
}
