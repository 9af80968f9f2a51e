package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.io.Serializable;
import java.util.List;

/**
 * State of an operation published by a SCRATCHObservable: pending, successful with data,
 * or failed with a list of SCRATCHOperationError (and optional data).
 */
public class SCRATCHObservableStateData<T> implements Serializable {

    /**
     * Flags rather than one state value. An object from createWithErrors has both isPending and
     * isSuccess false.
     */
    private boolean isPending;
    private List<SCRATCHOperationError> errors;
    private boolean isSuccess;
    private T data;

    /**
     * Create a SUCCESS stateData object with the data field containing the result.
     *
     * @param data the resulting data
     * @param <T> The type of data
     * @return SCRATCHObservableStateData
     */
    public static<T> SCRATCHObservableStateData<T> createSuccess(T data) {
        SCRATCHObservableStateData<T> stateData = new SCRATCHObservableStateData<T>();
        stateData.data = data;
        // Only isSuccess is set and errors stays null, so hasErrors is false for a success.
        stateData.isSuccess = true;

        return stateData;
    }

    /**
     * Create a PENDING stateData object without any data or error.
     *
     * @param <T> The type of data
     * @return SCRATCHObservableStateData
     */
    public static<T> SCRATCHObservableStateData<T> createPending() {
        SCRATCHObservableStateData<T> stateData = new SCRATCHObservableStateData<T>();
        stateData.isPending = true;

        return stateData;
    }

    /**
     * Create a stateData object with one or several errors, and optional data.
     *
     * @param errors A non-empty list of errors
     * @param data   the data, may be null
     * @param <T>    The type of data
     * @return SCRATCHObservableStateData
     */
    public static <T> SCRATCHObservableStateData<T> createWithErrors(List<SCRATCHOperationError> errors, T data) {
        // The list must be non-empty, so hasErrors is true for every object from this factory.
        Validate.isTrue(SCRATCHCollectionUtils.isNotEmpty(errors));

        SCRATCHObservableStateData<T> stateData = new SCRATCHObservableStateData<T>();
        // The list is stored without copying, so later changes by the caller show up here and in
        // equals and hashCode.
        stateData.errors = errors;
        stateData.data = data;

        return stateData;
    }

    /**
     * Check if a stateData object is in a PENDING state.
     *
     * @return true if the state is pending. false otherwise
     */
    public boolean isPending() {
        return isPending;
    }

    /**
     * Check if a stateData object contains one or several error.
     *
     * @return true if the errors field is not null or empty. False otherwise
     */
    public boolean hasErrors() {
        return SCRATCHCollectionUtils.isNotEmpty(errors);
    }

    /**
     * Get the list of errors.
     *
     * @return the errors list.
     */
    public List<SCRATCHOperationError> getErrors() {
        return errors;
    }

    /**
     * Get the data associated with the stateData.
     * It is null when isPending is true.
     *
     * @return the data field
     */
    public T getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;

        if (this == o) {
            equal = true;
        } else if (!(o instanceof SCRATCHObservableStateData<?>)) {
            equal = false;
        } else {

            SCRATCHObservableStateData<?> that = (SCRATCHObservableStateData<?>) o;

            if (isPending != that.isPending) {
                equal = false;
            } else if (isSuccess != that.isSuccess) {
                equal = false;
            } else if (data != null ? !data.equals(that.data) : that.data != null) {
                equal = false;
            } else if (errors != null ? !errors.equals(that.errors) : that.errors != null) {
                equal = false;
            }

        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Covers the same four fields as equals. A pending object with nothing else hashes to 1 *
        // 31^3 = 29791.
        int result = (isPending ? 1 : 0);
        result = 31 * result + (errors != null ? errors.hashCode() : 0);
        result = 31 * result + (isSuccess ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "SCRATCHObservableStateData{" +
                "isPending=" + isPending +
                ", errors=" + errors +
                ", isSuccess=" + isSuccess +
                ", data=" + data +
                '}';
    }

    /**
     * Check if a stateData object is in success state
     *
     * @return true if success, false otherwise
     */
    public boolean isSuccess() {
        return this.isSuccess;
    }
}
