/*
 * Builds results for operations that succeed without a value, using three static factories over
 * private constructors, so each instance starts as success, error or cancelled.
 */
package com.dralanor.scratch.core.operation;

public class SCRATCHOperationResultNoContent extends SCRATCHOperationResultResponse<SCRATCHNoContent> implements SCRATCHOperationResult<SCRATCHNoContent> {

    /**
     * Shared by every result that success() creates, so no new value object is built per call.
     */
    private static final SCRATCHNoContent sharedInstance = new SCRATCHNoContent();

    public static SCRATCHOperationResultNoContent success() {
        return new SCRATCHOperationResultNoContent(sharedInstance);
    }

    public static SCRATCHOperationResultNoContent error(int errorCode, String errorMessage) {
        return new SCRATCHOperationResultNoContent(new SCRATCHError(errorCode, errorMessage));
    }

    /**
     * Uses the empty constructor, then initializeAsCancelled sets the cancelled flag, so isSuccess
     * and isExecuted are both false.
     */
    public static SCRATCHOperationResult<SCRATCHNoContent> cancelled() {
        SCRATCHOperationResultNoContent scratchOperationResultNoContent = new SCRATCHOperationResultNoContent();
        scratchOperationResultNoContent.initializeAsCancelled();
        return scratchOperationResultNoContent;
    }

    private SCRATCHOperationResultNoContent() {
        super();
    }

    private SCRATCHOperationResultNoContent(SCRATCHNoContent successValue) {
        super(successValue);
    }

    private SCRATCHOperationResultNoContent(SCRATCHOperationError error) {
        super(error);
    }
}
