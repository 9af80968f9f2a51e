package com.cytetor;

/**
 * The owner that a retry task calls back when its delay has run out.
 */
public interface RetryOwner {
    void retry();
}
