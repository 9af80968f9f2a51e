/*
 * Runs a sequence whose final value must be a list, checking the class of each item instead of the
 * list's own class. The parent gets null as its expected class, and this override replaces the
 * check that would use it.
 */
package com.dralanor.scratch.core.operation;

import java.util.List;

public class SCRATCHSequentialOperationResultList<T> extends SCRATCHSequentialOperation<List<T>> {
    private final Class<T> successfullResultItemsClass;

    public SCRATCHSequentialOperationResultList(Class<T> successfullResultItemsClass, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        super(null, operationQueue, dispatchQueue);
        this.successfullResultItemsClass = successfullResultItemsClass;
    }

    @Override
    protected SCRATCHOperationError validateSuccessfullValueExpectedType(Object successfullValue) {
        if (List.class.isAssignableFrom(successfullValue.getClass())) {
            List resultList = (List) successfullValue;
            int index = 0;
            for (Object o : resultList) {
                // Example: with String items, a list of "a" and 5 fails at index 1, while an empty
                // list passes.
                if (!successfullResultItemsClass.isAssignableFrom(o.getClass())) {
                    return new SCRATCHError(0, String.format("Cannot automatically convert last sequential block result as OperationResult, item at index `%d` is not a valid type: %s is not assignable from %s", index, successfullResultItemsClass.getCanonicalName(), o.getClass().getCanonicalName()));
                }
                index ++;
            }
            return null;
        } else {
            // Any non-list final value, such as a single item, becomes an error with code 0.
            return new SCRATCHError(0, "Cannot automatically convert last sequential block result as OperationResult, last dispatched result is not a List");
        }
    }
}
