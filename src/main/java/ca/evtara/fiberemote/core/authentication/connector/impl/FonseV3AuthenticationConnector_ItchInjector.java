/*
 * Supplies a FonseV3AuthenticationConnector with its dependencies from an Itch scope. inject looks
 * up the NSI connector and the v3 authnz connector by type with empty qualifiers, and passes each
 * one to the matching inject method.
 */
package ca.evtara.fiberemote.core.authentication.connector.impl;

import ca.evtara.fiberemote.core.fonse.ws.connector.FonseNSIConnector;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthnzV3Connector;

import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

final public class FonseV3AuthenticationConnector_ItchInjector extends ItchInjector<FonseV3AuthenticationConnector>
{
    public FonseV3AuthenticationConnector_ItchInjector(ItchScope itchScope)
    {
        super(itchScope);
    }

    @Override
    public void inject(FonseV3AuthenticationConnector object)
    {
        object.injectNSIConnector(itchScope.get(FonseNSIConnector.class, ItchQualifierValues.empty()));
        object.injectAuthnzConnector(itchScope.get(AuthnzV3Connector.class, ItchQualifierValues.empty()));
    }
}
