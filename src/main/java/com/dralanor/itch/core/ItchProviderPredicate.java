package com.dralanor.itch.core;

import com.dralanor.itch.core.qualifier.ItchQualifierValues;

/**
 * Decides whether a registered provider may answer a lookup made with the given qualifiers. A
 * scope hands out a provider only when every registered predicate accepts it.
 */
public interface ItchProviderPredicate {
    boolean test(ItchScope scope, ItchProviderHolder providerHolder, ItchQualifierValues requestedQualifierValues);
}
