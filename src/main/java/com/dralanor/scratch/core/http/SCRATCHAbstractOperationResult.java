/*
 * Base for an operation result that tracks errors, cancellation, execution and whether it was
 * initialized. Both initializers first reset every flag and the error list, then mark the result
 * as initialized, so a reused result carries nothing over from a previous outcome.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.List;

public abstract class SCRATCHAbstractOperationResult<T> implements SCRATCHOperationResult<T> {

    private List<SCRATCHOperationError> errors;

    private boolean isCancelled;
    /**
     * Protected so subclasses can mark their own successful initialization.
     */
    protected boolean initialized;
    private boolean isExecuted;

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isExecuted() {
        return isExecuted;
    }

    public void setExecuted(boolean executed) {
        isExecuted = executed;
    }

    @Override
    public boolean hasErrors() {
        // A non-null list counts as having errors, even when it is empty.
        return errors != null;
    }

    @Override
    public List<SCRATCHOperationError> getErrors() {
        return errors;
    }

    @Override
    public void initializeWithErrors(List<SCRATCHOperationError> errors) {
        resetToEmptyState();
        this.errors = errors;
        this.initialized = true;
    }

    /**
     * Unlike initializeWithErrors, this leaves the other flags and initialized unchanged.
     */
    protected void setErrors(List<SCRATCHOperationError> errors) {
        this.errors = errors;
    }

    private void resetToEmptyState() {
        initialized = false;
        isExecuted = false;
        isCancelled = false;
        errors = null;
    }

    @Override
    public void initializeAsCancelled() {
        // Cancellation clears any earlier errors and execution flag.
        resetToEmptyState();
        isCancelled = true;
        initialized = true;
    }
}
