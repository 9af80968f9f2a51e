/*
 * Combines several operation-result observables through SCRATCHObservableCombineTuple, turning the
 * combined Object array back into a typed list in array order.
 */
package ca.evtara.fiberemote.core.movetoscratch;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineTuple;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.ArrayList;
import java.util.List;

public class SCRATCHObservableCombineOperationResults<T> extends SCRATCHObservableCombineTuple<List<SCRATCHOperationResult<T>>>
{
    public SCRATCHObservableCombineOperationResults(List<SCRATCHObservable<SCRATCHOperationResult<T>>> operationEvents)
    {
        super(true, toArray(operationEvents));
    }

    /**
     * Raw types are used because Java cannot create a generic array; the list's order is kept, and
     * an empty list gives an empty array.
     */
    private static SCRATCHObservable[] toArray(List operationEvents)
    {
        SCRATCHObservable[] array = new SCRATCHObservable[operationEvents.size()];
        for (int i = 0; i < operationEvents.size(); i++)
        {
            array[i] = (SCRATCHObservable) operationEvents.get(i);
        }
        return array;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<SCRATCHOperationResult<T>> createCombinedResultFromArray(Object[] results)
    {
        ArrayList<SCRATCHOperationResult<T>> scratchOperationResults = new ArrayList<SCRATCHOperationResult<T>>();
        for (Object result : results)
        {
            // The unchecked cast relies on each element being a SCRATCHOperationResult<T>, as the
            // observables passed to the constructor are typed.
            scratchOperationResults.add((SCRATCHOperationResult<T>) result);
        }
        return scratchOperationResults;
    }
}
