/*
 * Receives the finished operation's result through didFinish.
 */
package com.dralanor.scratch.core.operation;

public interface SCRATCHOperationCallback<T extends SCRATCHOperationResult> {

    void didFinish(T result);
}
