package com.dralanor.itch.core.qualifier;

import javax.inject.Named;

/**
 * A provider registered under a @Named qualifier answers only lookups that name it; ItchNamedPredicate
 * checks that the names match.
 */
public class ItchNamedExclusivePredicate extends AbstractAnnotationHalfExclusivePredicate {
    public ItchNamedExclusivePredicate() {
        super(Named.class);
    }
}
