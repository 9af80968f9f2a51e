/*
 * Contract for an observable source of the AuthnzLocation value.
 */
package ca.evtara.fiberemote.core.location;

import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface LocationService
{

    SCRATCHObservable<AuthnzLocation> location();

}
