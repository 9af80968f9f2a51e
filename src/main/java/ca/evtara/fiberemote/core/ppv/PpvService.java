/*
 * Contract for pay-per-view: observe an item's rental state, rent an item and observe the outcome,
 * and set the session these calls act for.
 */
package ca.evtara.fiberemote.core.ppv;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.Serializable;

public interface PpvService extends Serializable {

    SCRATCHObservable<PpvItemState> ppvItemState(PpvData ppvData);

    SCRATCHObservable<SCRATCHOperationResult<Void>> rentItem(PpvEventKey ppvEventKey);

    void setSessionConfiguration(SessionConfiguration sessionConfiguration);

}
