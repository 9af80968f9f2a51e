/*
 * Sets the provider's connector from the injection scope, looked up by the FonseEASConnector type
 * with an empty qualifier. This must run before the provider starts monitoring, because fetches
 * use that connector.
 */
package ca.evtara.fiberemote.core.eas.impl;

import ca.evtara.fiberemote.core.fonse.ws.connector.FonseEASConnector;

import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

public final class FonseEASProviderImpl_ItchInjector extends ItchInjector<FonseEASProviderImpl> {
    public FonseEASProviderImpl_ItchInjector(ItchScope itchScope) {
        super(itchScope);
    }

    @Override
    public void inject(final FonseEASProviderImpl object) {
        object.setEASConnector(itchScope.get(FonseEASConnector.class, ItchQualifierValues.empty()));
    }
}
