/*
 * Decides whether a new location has moved far from the last one.
 */
package ca.evtara.fiberemote.core.authentication.location;

import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;

public interface IsLocationFarEnoughPredicate
{
    boolean evaluate(AuthnzLocation lastResult, AuthnzLocation newLocation);
}
