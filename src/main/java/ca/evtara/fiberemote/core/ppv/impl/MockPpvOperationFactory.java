/*
 * Stands in for the HTTP factory with operations that have already finished when they are
 * returned, so no network or start is involved. The purchase-list fetch succeeds with an empty
 * list, so no item is ever found rented. Every purchase fails with a SCRATCHError of code 0.
 */
package ca.evtara.fiberemote.core.ppv.impl;

import ca.evtara.fiberemote.core.ppv.PpvEventKey;
import ca.evtara.fiberemote.core.ppv.PpvOperationFactory;

import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.Collections;
import java.util.List;

/**
 * A dummy implementation of {@link PpvOperationFactory}.
 */

public class MockPpvOperationFactory implements PpvOperationFactory 
{
    @Override
    public SCRATCHOperation<List<PpvEventKey>> createFetchPpvPurchaseListOperation(String tvAccount)
    {
        SCRATCHShallowOperation<List<PpvEventKey>> result = new SCRATCHShallowOperation<List<PpvEventKey>>();
        // With this empty list, PpvServiceImpl finds no rental after its fetch and falls back to
        // the purchase-window checks for every item.
        result.dispatchSuccess(Collections.<PpvEventKey>emptyList());
        return result;
    }
    
    @Override
    public SCRATCHOperation<Void> createPurchasePpvItemOperation(String tvAccount, PpvEventKey ppvEvent)
    {
        SCRATCHShallowOperation<Void> result = new SCRATCHShallowOperation<Void>();
        //all renting operations fail
        result.dispatchError(new SCRATCHError(0, ""));
        return result;
    }
    
}
