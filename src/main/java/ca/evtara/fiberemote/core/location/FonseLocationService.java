/*
 * Supplies the user's location by passing through the authentication connector's location
 * observable, with no state of its own beyond that connector. Whatever the connector emits,
 * including when it emits, is exactly what callers of location() see.
 */
package ca.evtara.fiberemote.core.location;

import ca.evtara.fiberemote.core.authentication.connector.AuthenticationConnector;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class FonseLocationService implements LocationService
{

    private final AuthenticationConnector authenticationConnector;

    public FonseLocationService(AuthenticationConnector authenticationConnector)
    {
        this.authenticationConnector = authenticationConnector;
    }

    @Override
    public SCRATCHObservable<AuthnzLocation> location()
    {
        return this.authenticationConnector.location();
    }

}
