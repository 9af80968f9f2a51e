/*
 * Publishes a value's state as a stream of pending, success and error snapshots on top of the base
 * observable. Every notify* method builds a SCRATCHObservableStateData and routes it through the
 * overridden notifyEvent. That override drops any snapshot equal to the last one delivered. The
 * equality check runs under this object's lock, but delivery runs outside it. Error notifications
 * without explicit data reuse the data of the last result, so a failure does not erase the
 * previously known value.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SCRATCHObservableStateImpl<T> extends SCRATCHObservableImpl<SCRATCHObservableStateData<T>> implements Serializable {

    public SCRATCHObservableStateImpl() {
        super(true);
    }

    public SCRATCHObservableStateImpl<T> notifyPending() {
        SCRATCHObservableStateData<T> pendingData = SCRATCHObservableStateData.createPending();
        notifyEvent(pendingData);
        return this;
    }

    public SCRATCHObservableStateImpl<T> notifySuccess(T newEventData) {
        SCRATCHObservableStateData<T> successData = SCRATCHObservableStateData.createSuccess(newEventData);
        notifyEvent(successData);
        return this;
    }

    public SCRATCHObservableStateImpl<T> notifyError(SCRATCHOperationError error) {
        notifyErrors(Collections.singletonList(error));
        return this;
    }

    public SCRATCHObservableStateImpl<T> notifyErrors(List<SCRATCHOperationError> errors) {
        // Takes the data from the last delivered state, if there is one, so a failure keeps the
        // last known value. With no prior state, the errors carry null data.
        return notifyErrors(errors, getLastResult() != null ? getLastResult().getData() : null);
    }

    public SCRATCHObservableStateImpl<T> notifyErrors(List<SCRATCHOperationError> errors, T optionalData) {
        SCRATCHObservableStateData<T> errorData = SCRATCHObservableStateData.createWithErrors(errors, optionalData);
        notifyEvent(errorData);
        return this;
    }

    /**
     * Calls back once, with the first state that is not pending (a success or errors).
     */
    public Token subscribeOnceForNotPending(final Callback<SCRATCHObservableStateData<T>> callback) {
        return subscribe(new Callback<SCRATCHObservableStateData<T>>() {
            @Override
            public void onEvent(Token subscriptionToken, SCRATCHObservableStateData<T> data) {
                // Pending snapshots are skipped. The token is cancelled before the callback runs,
                // so this subscription stops receiving events after the first success or error.
                if (!data.isPending()) {
                    subscriptionToken.cancel();
                    callback.onEvent(subscriptionToken, data);
                }
            }
        });
    }

    @Override
    public void notifyEvent(SCRATCHObservableStateData<T> newEventData) {
        boolean isSameData;
        synchronized (this) {
            // Equality is judged by nullSafeObjectEquals on the state objects. For example, two
            // successive notifySuccess calls with equal data deliver only the first. The lock
            // covers only the comparison, not the delivery below.
            isSameData = SCRATCHObjectUtils.nullSafeObjectEquals(getLastResult(), newEventData);
        }
        if (!isSameData) {
            super.notifyEvent(newEventData);
        }
    }

    public void notifyResult(SCRATCHOperationResult<T> operationResult) {
        if (operationResult.isSuccess()) {
            notifySuccess(operationResult.getSuccessValue());
        } else {
            // On failure, the result's success value is still passed along as optional data,
            // rather than falling back to the last result's data as notifyErrors(List) does.
            notifyErrors(operationResult.getErrors(), operationResult.getSuccessValue());
        }
    }
}
