package com.dralanor.itch.core.qualifier;

import com.dralanor.itch.core.ItchProviderHolder;
import com.dralanor.itch.core.ItchProviderPredicate;
import com.dralanor.itch.core.ItchScope;

import javax.inject.Named;

/**
 * A lookup made with a @Named qualifier is answered only by a provider registered under the same
 * name.
 */
public class ItchNamedPredicate implements ItchProviderPredicate {
    @Override
    public boolean test(ItchScope scope, ItchProviderHolder providerHolder, ItchQualifierValues requestedQualifierValues) {
        if (!requestedQualifierValues.containsQualifier(Named.class)) {
            return true;
        }
        ItchQualifierValues registered = providerHolder.getQualifierValues();
        return registered.containsQualifier(Named.class)
                && String.valueOf(requestedQualifierValues.getValue(Named.class)).equals(String.valueOf(registered.getValue(Named.class)));
    }
}
