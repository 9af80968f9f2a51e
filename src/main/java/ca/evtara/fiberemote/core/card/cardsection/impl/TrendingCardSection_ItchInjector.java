/*
 * Injects the trending section's recommendation connector, fetched from the scope by its class
 * with an empty qualifier and assigned directly to the package-private field.
 */
package ca.evtara.fiberemote.core.card.cardsection.impl;

import ca.evtara.fiberemote.core.reco.RecoV3Connector;

import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

public final class TrendingCardSection_ItchInjector extends ItchInjector<TrendingCardSection> {
    public TrendingCardSection_ItchInjector(ItchScope itchScope) {
        super(itchScope);
    }

    @Override
    public void inject(TrendingCardSection object) {
        object.recoV3Connector = itchScope.get(RecoV3Connector.class, ItchQualifierValues.empty());
    }
}
