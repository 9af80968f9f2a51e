package com.dralanor.itch.core;

import com.dralanor.itch.core.qualifier.ItchQualifierValues;

/**
 * A registered provider together with the qualifiers it was registered under.
 */
public class ItchProviderHolder {
    private final ItchProvider itchProvider;
    private final ItchQualifierValues qualifierValues;

    public ItchProviderHolder(ItchProvider itchProvider, ItchQualifierValues qualifierValues) {
        this.itchProvider = itchProvider;
        this.qualifierValues = qualifierValues == null ? ItchQualifierValues.empty() : qualifierValues;
    }

    public ItchProvider getItchProvider() {
        return itchProvider;
    }

    public ItchQualifierValues getQualifierValues() {
        return qualifierValues;
    }
}
