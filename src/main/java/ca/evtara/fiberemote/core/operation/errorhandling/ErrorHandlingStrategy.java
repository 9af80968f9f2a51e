/*
 * Defines how a failed Operation's errors become an Outcome, which tells the caller whether to
 * retry and carries out or cancels that retry. A strategy builds a fresh Outcome for each failure
 * through generateOutcome. The Outcome copies the errors, and on retry it reports them to the
 * RetryListener it was built with. Strategies also accept further RetryListeners together with a
 * dispatch queue.
 */
package ca.evtara.fiberemote.core.operation.errorhandling;

import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.Operation;

import java.util.ArrayList;
import java.util.List;

public interface ErrorHandlingStrategy {
    public abstract static class Outcome {
        /**
         * Stays false unless a subclass sets it; callers read it through shouldRetryExecution.
         */
        private boolean shouldRetryExecution = false;
        protected final Operation operation;
        private final RetryListener retryListener;
        private final List<Error> translatedErrors;

        public Outcome(Operation operation, List<Error> errors, RetryListener retryListener) {
            this.operation = operation;
            this.retryListener = retryListener;
            // An overridable method is called from the constructor, so a subclass override runs
            // before that subclass's own fields are assigned.
            translatedErrors = translateErrors(errors);
        }

        protected List<Error> translateErrors(List<Error> originalErrors) {
            // A null list becomes an empty list, so the base version never yields null. A non-null
            // list is copied, so later changes to the caller's list do not show here.
            return originalErrors != null ? new ArrayList<Error>(originalErrors) : new ArrayList<Error>();
        }

        public List<Error> getTranslatedErrors() {
            return translatedErrors;
        }

        public void retry() {
            // The base retry only notifies the listener; restarting the operation is left to
            // subclasses.
            notifyOnErrorListeners();
        }

        protected void notifyOnErrorListeners() {
            // With no listener, the base retry does nothing at all.
            if (retryListener != null) {
                retryListener.onRetryFromErrors(getTranslatedErrors());
            }
        }

        public abstract void cancel();

        public boolean shouldRetryExecution() {
            return shouldRetryExecution;
        }

        protected void setShouldRetryExecution(boolean shouldRetryExecution) {
            this.shouldRetryExecution = shouldRetryExecution;
        }

    }

    interface RetryListener {
        void onRetryFromErrors(List<Error> errors);
    }

    /**
     * Called once per failure; implementations may keep state across these calls.
     */
    Outcome generateOutcome(Operation operation, List<Error> errors);

    void registerRetryListener(RetryListener retryListener, DispatchQueue dispatchQueue);
}
