package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ErrorHandlingStrategy defines how to handle errors ({@link SCRATCHOperationError}) returned by an operation.
 * It can either retry the operation if errors are recoverable, or propagate them to the errorReceiver in case the errors
 *  are permanent or the operation shouldn't be executed again.
 *  An operation should keep an {@link #Outcome} instance as the result of {@link #generateOutcome(SCRATCHRestartable, List)}
 */
public interface SCRATCHErrorHandlingStrategy {
    /**
     * Returns an {@link #Outcome} based on the given errors.
     * @param errors the operation's errors
     * @return an outcome indicating which action to execute
     */
    Outcome generateOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors);

    /** Callback triggered when the operation is about to be re-executed upon a retriable error. */
    public interface RetryListener {
        void onRetryFromErrors(List<SCRATCHOperationError> errors);
    }

    /**
     * Outcome defines the result of an error handling strategy.
     */
    public abstract class Outcome implements SCRATCHCancelable {
        /**
         * Holds pending timers and subscriptions; cancel() ends all of them.
         */
        protected final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

        /**
         * One-shot guards: doRestart runs at most once per outcome, and its errors reach the retry
         * listener at most once, even if retry() runs again.
         */
        private AtomicBoolean restartCalled = new AtomicBoolean();
        private AtomicBoolean errorsNotified = new AtomicBoolean();
        /**
         * False unless a subclass sets it; retrying outcomes set it in their constructor.
         */
        private boolean shouldRetryExecution = false;

        /** Cancelable operation to restart, if needed */
        protected final SCRATCHRestartable restartable;
        private final RetryListener retryListener;
        private final List<SCRATCHOperationError> translatedErrors;

        public Outcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors, RetryListener retryListener) {
            this.restartable = restartable;
            this.retryListener = retryListener;
            // translateErrors is called from this constructor, so an override runs before the
            // subclass's own fields are assigned.
            this.translatedErrors = translateErrors(errors);
        }

        protected List<SCRATCHOperationError> translateErrors(List<SCRATCHOperationError> originalErrors) {
            // Always a new list: null becomes empty, and later changes to the caller's list are
            // not seen here.
            return originalErrors != null ? new ArrayList<>(originalErrors) : new ArrayList<SCRATCHOperationError>();
        }

        protected void restart() {
            // cancel() runs before the guard, so a repeated restart() still clears pending
            // subscriptions but never restarts twice.
            cancel();  // cancels any pending subscription before restarting
            if (restartCalled.compareAndSet(false, true)) {
                doRestart();
            }
        }

        protected void doRestart() {
            restartable.restart();
        }

        public List<SCRATCHOperationError> getTranslatedErrors() {
            return this.translatedErrors;
        }

        /**
         *  Called to execute the determined action of the strategy.
         */
        public void retry() {
            notifyOnErrorListeners();
        }

        protected void notifyOnErrorListeners() {
            // A null listener is allowed; the notification is then skipped.
            if (this.errorsNotified.compareAndSet(false, true) && this.retryListener != null) {
                this.retryListener.onRetryFromErrors(getTranslatedErrors());
            }
        }

        /**
         * Tells if the determined action is to retry the operation.
         *
         * @return true if the outcome specifies retrying operation, false otherwise
         */
        public boolean shouldRetryExecution() {
            return this.shouldRetryExecution;
        }

        protected void setShouldRetryExecution(boolean shouldRetryExecution) {
            this.shouldRetryExecution = shouldRetryExecution;
        }

        /**
         * Cancels the current retry.
         */
        @Override
        public void cancel() {
            subscriptionManager.cancel();
        }
    }
}
