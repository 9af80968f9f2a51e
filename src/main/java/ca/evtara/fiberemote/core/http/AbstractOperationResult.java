/*
 * Holds the outcome of an HTTP operation: cancelled, executed, or failed with a list of errors.
 * Every initialize method clears all state before setting its own flags, so a result reflects only
 * the last outcome it was given.
 */
package ca.evtara.fiberemote.core.http;

import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.operation.OperationResult;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;
import java.util.List;

/**
 * The abstract class of any results of Operations supposed to fetch data from a Http endpoint.
 */
public abstract class AbstractOperationResult implements OperationResult
{
    /**
     * Set to true by each initialize method and cleared only while resetting.
     */
    protected boolean initialized;
    private boolean isCancelled;
    private boolean isExecuted;
    private List<Error> errors;
    
    public AbstractOperationResult()
    {
        
    }
    
    @Override
    public boolean isCancelled()
    {
        return isCancelled;
    }

    public boolean isExecuted()
    {
        return isExecuted;
    }
    
    public void setExecuted(boolean isExecuted)
    {
        this.isExecuted = isExecuted;
    }
    
    @Override
    public boolean hasErrors()
    {
        // True whenever a list is set, even an empty one, such as an empty list mapped from an
        // error body.
        return errors != null;
    }

    @Override
    public List<Error> getErrors()
    {
        return errors;
    }
    
    @Override
    public void initializeWithErrors(List<Error> errors)
    {
        resetToEmptyState();
        this.errors  = errors;
        this.initialized = true;
    }

    @Override
    public void initializeWithScratchErrors(List<SCRATCHOperationError> errors)
    {
        resetToEmptyState();
        this.errors  = Error.fromScratchOperationErrors(errors);
        this.initialized = true;
    }

    @Override
    public void initializeWithSingleError(Error error)
    {
        resetToEmptyState();
        // Wraps the error in an immutable one-element list.
        this.errors = Collections.singletonList(error);
        this.initialized = true;
    }
    
    /**
     * Clears every flag and the errors, so a reused result carries nothing from a former outcome.
     */
    private void resetToEmptyState()
    {
        this.initialized = false;
        this.isExecuted = false;
        this.isCancelled = false;
        this.errors = null;
    }
    
    @Override
    public void initializeAsCancelled()
    {
        resetToEmptyState();
        this.isCancelled = true;
        this.initialized = true;
    }
    
    public void initializeAsSuccess()
    {
        resetToEmptyState();
        this.isExecuted = true;
        this.initialized = true;
    }
}
