/*
 * Creates operations for an account id: one that fetches a PPV purchase list as event keys, and
 * one that purchases a given event and yields no value.
 */
package ca.evtara.fiberemote.core.ppv;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

public interface PpvOperationFactory
{

	SCRATCHOperation<List<PpvEventKey>> createFetchPpvPurchaseListOperation(String accountId);
	
	SCRATCHOperation<Void> createPurchasePpvItemOperation(String accountId, PpvEventKey eventKey);
	
}
