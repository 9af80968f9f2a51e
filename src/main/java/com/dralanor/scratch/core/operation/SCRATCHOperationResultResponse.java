/*
 * Holds an operation outcome as flags, an error list and a success value. Constructors give either
 * a value, which is marked executed, or errors. The initialize methods first clear every flag and
 * the error list, then set one state, so a result can be reinitialized in place. Success is not
 * stored but derived from the errors and the cancelled flag.
 */
package com.dralanor.scratch.core.operation;

import java.util.Collections;
import java.util.List;

public class SCRATCHOperationResultResponse<T> implements SCRATCHOperationResult<T> {
    protected boolean initialized;
    protected T successValue;
    private boolean isCancelled;
    private boolean isExecuted;
    private List<SCRATCHOperationError> errorList;

    public static <T> SCRATCHOperationResultResponse<T> createEmpty() {
        return new SCRATCHOperationResultResponse<>();
    }

    public SCRATCHOperationResultResponse() {

    }

    public SCRATCHOperationResultResponse(T successValue) {
        this.successValue = successValue;
        setExecuted(true);
    }

    @SuppressWarnings("unchecked")
    public SCRATCHOperationResultResponse(List<? extends SCRATCHOperationError> errorList) {
        // The list is only read as errors, so a list of a narrower error type is kept as it is.
        setErrors((List<SCRATCHOperationError>) errorList);
    }

    /**
     * Wraps the error in an immutable one-element list. Like the list constructor, it leaves
     * isExecuted false.
     */
    public SCRATCHOperationResultResponse(SCRATCHOperationError error) {
        this(Collections.singletonList(error));
    }

    public static <T> SCRATCHOperationResultResponse<T> createCancelled() {
        SCRATCHOperationResultResponse<T> response = new SCRATCHOperationResultResponse<>();
        response.initializeAsCancelled();
        return response;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isExecuted() {
        return isExecuted;
    }

    public void setExecuted(boolean isExecuted) {
        this.isExecuted = isExecuted;
    }

    /**
     * Errors are present whenever the list is non-null, so an empty list still counts as errors
     * and makes isSuccess false.
     */
    public boolean hasErrors() {
        return (errorList != null);
    }

    public List<SCRATCHOperationError> getErrors() {
        return errorList;
    }

    @Override
    public void initializeWithErrors(List<SCRATCHOperationError> errors) {
        resetToEmptyState();
        this.errorList = errors;
        initialized = true;
    }

    @Override
    public void initializeWithSingleError(SCRATCHOperationError error) {
        resetToEmptyState();
        this.errorList = Collections.singletonList(error);
        initialized = true;
    }

    protected void setErrors(List<SCRATCHOperationError> errors) {
        this.errorList = errors;
    }

    /**
     * Each initialize method calls this first, so earlier errors, cancellation or executed state
     * never carry over into the new state.
     */
    private void resetToEmptyState() {
        this.initialized = false;
        this.isExecuted = false;
        this.isCancelled = false;
        this.errorList = null;
    }

    @Override
    public void initializeAsCancelled() {
        resetToEmptyState();
        isCancelled = true;
        initialized = true;
    }

    public void initializeAsSuccess() {
        resetToEmptyState();
        isExecuted = true;
        initialized = true;
    }

    /**
     * A result from the no-arg constructor, with no errors and not cancelled, reports success even
     * though isExecuted is false.
     */
    public boolean isSuccess() {
        return (!this.hasErrors() && !isCancelled);
    }

    public T getSuccessValue() {
        return this.successValue;
    }
}
