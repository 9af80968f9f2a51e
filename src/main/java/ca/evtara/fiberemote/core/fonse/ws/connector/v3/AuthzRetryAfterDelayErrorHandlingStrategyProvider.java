/*
 * Supplies a retry-after-delay error handling strategy whose predicate refuses to retry as soon as
 * any reported error carries HTTP 403 Forbidden.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector.v3;

import ca.evtara.fiberemote.core.NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy;

import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.net.HttpURLConnection;
import java.util.List;

public class AuthzRetryAfterDelayErrorHandlingStrategyProvider implements ItchProvider<SCRATCHErrorHandlingStrategy> {

    @Override
    public SCRATCHErrorHandlingStrategy get() {
        return NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew(2, new NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.ShouldRetryForErrorsPredicate() {
            @Override
            public boolean shouldRetryForErrors(List<SCRATCHOperationError> errors) {
                // Scans the whole list: errors 500 and 403 give false, errors 500 and 503 give
                // true, and an empty list also gives true.
                for (SCRATCHOperationError error : errors) {
                    if (error.getCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                        //we should not retry in this case
                        return false;
                    }
                }
                return true;
            }
        });
    }

}
