/*
 * Method marker; its class also serves as the injection qualifier for session lookups.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector.v3;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface AuthzRetryStrategyErrorHandler {

}
