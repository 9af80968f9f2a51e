/*
 * Supplies authnz location values to subscribers as an observable stream.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface AuthnzLocationProvider
{
    SCRATCHObservable<AuthnzLocation> location();
}
