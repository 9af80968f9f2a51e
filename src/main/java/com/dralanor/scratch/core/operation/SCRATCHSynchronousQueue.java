/*
 * Serves as every queue type at once by running each task immediately on the caller's thread,
 * through one shared instance. The two static helpers fall back to that instance when given null.
 */
package com.dralanor.scratch.core.operation;

import java.io.Serializable;

public class SCRATCHSynchronousQueue implements SCRATCHDispatchQueue, SCRATCHExecutionQueue, SCRATCHNetworkQueue, SCRATCHOperationQueue, Serializable {

	private static final SCRATCHSynchronousQueue INSTANCE = new SCRATCHSynchronousQueue();
	public static SCRATCHSynchronousQueue getInstance() {
		return INSTANCE;
	}

	@Override
	public void add(SCRATCHQueueTask queueTask) {
		queueTask.run();
	}

	public static SCRATCHOperationQueue nullSafeOperationQueue(SCRATCHOperationQueue operationQueue) {
		return  operationQueue == null ? getInstance() : operationQueue;
	}

	public static SCRATCHDispatchQueue nullSafeDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
		return  dispatchQueue == null ? getInstance() : dispatchQueue;
	}
}
