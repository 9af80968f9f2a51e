/*
 * Qualifier predicate bound to the retry annotation, with its matching behavior inherited from the
 * half-exclusive base class.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector.v3;

import com.dralanor.itch.core.qualifier.AbstractAnnotationHalfExclusivePredicate;

public class AuthzRetryStrategyErrorHandlerPredicate extends AbstractAnnotationHalfExclusivePredicate {

    public AuthzRetryStrategyErrorHandlerPredicate() {
        super(AuthzRetryStrategyErrorHandler.class);
    }

}
