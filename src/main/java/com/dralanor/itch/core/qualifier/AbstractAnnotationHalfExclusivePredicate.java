package com.dralanor.itch.core.qualifier;

import com.dralanor.itch.core.ItchProviderHolder;
import com.dralanor.itch.core.ItchProviderPredicate;
import com.dralanor.itch.core.ItchScope;

import java.lang.annotation.Annotation;

/**
 * A provider registered with the annotation answers only lookups made with it. A lookup made with
 * the annotation may still be answered by a provider registered without it, so it falls back to
 * the unqualified bindings (hence half exclusive).
 */
public abstract class AbstractAnnotationHalfExclusivePredicate implements ItchProviderPredicate {
    private final Class<? extends Annotation> annotation;

    protected AbstractAnnotationHalfExclusivePredicate(Class<? extends Annotation> annotation) {
        this.annotation = annotation;
    }

    @Override
    public boolean test(ItchScope scope, ItchProviderHolder providerHolder, ItchQualifierValues requestedQualifierValues) {
        return !providerHolder.getQualifierValues().containsQualifier(annotation) || requestedQualifierValues.containsQualifier(annotation);
    }
}
