/*
 * Supplies the factory's connector dependency. inject looks up the
 * AuthnzV3ConnectorParentalControl in the scope with empty qualifiers and passes it to the
 * package-private setter. It must run before the factory creates operations, because the factory
 * rejects a null connector.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthnzV3ConnectorParentalControl;

import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

public final class CompanionWsV3ParentalControlOperationFactory_ItchInjector extends ItchInjector<CompanionWsV3ParentalControlOperationFactory> {

    public CompanionWsV3ParentalControlOperationFactory_ItchInjector(ItchScope itchScope) {
        super(itchScope);
    }

    @Override
    public void inject(CompanionWsV3ParentalControlOperationFactory object) {
        object.injectAuthnzConnector(itchScope.get(AuthnzV3ConnectorParentalControl.class, ItchQualifierValues.empty()));
    }

}
